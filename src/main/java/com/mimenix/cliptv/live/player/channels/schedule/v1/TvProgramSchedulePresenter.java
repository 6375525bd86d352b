/*
 * Fetches live-TV data for the schedule screen and passes it to the attached
 * TvProgramScheduleView. Each public method builds a RequestLoader from one api call, a callback
 * and the view as container, and results reach the view only from onFinish or onError. The methods
 * handle failure differently. The current-program and schedule loads give the view null for
 * missing or empty data, and the current-program load also does so on error. The channel and
 * stream loads call the view only when they have data.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import android.os.Build;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

public class TvProgramSchedulePresenter extends ClipBasePresenter<TvProgramScheduleView> {
	/**
	 * Only a non-empty channel list is cached in MemoryShared and passed to loadListChannel; an
	 * error, a null result or an empty list leaves both untouched.
	 */
	public void loadAllChannel() {
		new RequestLoader.Builder().api(api.tvAllChannel()).callback(new RequestLoader.CallBack<VegaObject<List<Channel>>>() {
			public void onStart() {
			}

			public void onError(Throwable t) {
			}

			public void onFinish(VegaObject<List<Channel>> result) {
				if (result != null) {
					final List<Channel> cardRowList = result.getData();
					if (cardRowList != null && cardRowList.size() > 0) {
						if (cardRowList != null && cardRowList.size() > 0) {
                            MemoryShared.getDefault().setAllChannel(cardRowList);
                        }
                        getMvpView().loadListChannel(cardRowList);
					}
				}
			}
		}).container(getMvpView()).build();
	}

	/**
	 * Uses only the first program in the response as the current one. A null result, an empty
	 * list, a null first element or an error all deliver null to the view.
	 */
	public void loadCurrentTvProgramInChannel(Channel channel) {
		new RequestLoader.Builder().api(api.currentPrograms(buildParams(channel))).callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
			public void onStart() {
			}

			public void onError(Throwable t) {
				getMvpView().loadCurrentTvProgramToView(null);
			}

			public void onFinish(VegaObject<List<TvProgram>> result) {
				if (result != null) {
					final List<TvProgram> cardRowList = result.getData();
					if (cardRowList != null && cardRowList.size() > 0) {
						final TvProgram tvProgram = cardRowList.get(0);
						if (tvProgram != null) {
							getMvpView().loadCurrentTvProgramToView(tvProgram);
						} else {
							getMvpView().loadCurrentTvProgramToView(null);
						}
					} else {
						getMvpView().loadCurrentTvProgramToView(null);
					}
				} else {
					getMvpView().loadCurrentTvProgramToView(null);
				}
			}
		}).container(getMvpView()).build();
	}


    /**
     * Asks for the schedule by channel id. An empty or null response delivers null to the view,
     * but an error calls nothing on the view.
     */
    public void loadAllScheduleInChannel(Channel menu) {

        new RequestLoader.Builder()
                .api(api.liveSchedule(menu.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
                    public void onStart() {
                    }

                    public void onError(Throwable t) {

                    }

                    public void onFinish(VegaObject<List<TvProgram>> result) {
                        if (result != null) {
                            final List<TvProgram> cardRowList = result.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                getMvpView().loadListTvProgramToView(cardRowList);
                            } else {
                                getMvpView().loadListTvProgramToView(null);
                            }
                        } else {
                            getMvpView().loadListTvProgramToView(null);
                        }
                    }
                })
                .container(getMvpView())
                .build();
    }

    /**
     * The request carries the item id, the type's string form and the device's Android release
     * string. playLive runs only when the response code is 0 and data is present.
     */
    public void getStreamingData(int id, Type type) {
        new RequestLoader.Builder()
                .api(api.getStream(id, type.toString(), Build.VERSION.RELEASE))
                .callback(new RequestLoader.CallBack<VegaObject<StreamingData>>() {
                    public void onStart() {
                    }

                    public void onError(Throwable t) {
                    }

                    public void onFinish(VegaObject<StreamingData> result) {
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            getMvpView().playLive(result.getData());
                        }
                    }
                })
                .container(getMvpView())
                .build();
    }

	/**
	 * Turns the channel id into the request parameter string, so id 42 becomes "42".
	 */
	private String buildParams(Channel channel) {
		String params = "";
		params += channel.getId();
		return params;
	}
}
