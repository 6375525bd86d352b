/*
 * Fetches the program now airing on a channel and hands it to a LiveTvPlayerView. The request is
 * keyed only by the channel id in text form. Both the error and the finish callback end in one
 * loadCurrentTvProgramToView call, with null standing for an error or no data.
 */
package com.mimenix.cliptv.live.player.drm;

import com.mimenix.cliptv.ClipBasePresenter;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.TvProgram;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

public class LiveTvPlayerPresenter extends ClipBasePresenter<LiveTvPlayerView> {
    public void loadCurrentTvProgramInChannel(Channel channel) {

        new RequestLoader.Builder<VegaObject<List<TvProgram>>>()
                .api(api.currentPrograms(buildParams(channel)))
                .callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are reported the same way as an empty result, so the view must
                        // treat null as "no current program".
                        getMvpView().loadCurrentTvProgramToView(null);
                    }

                    @Override
                    public void onFinish(VegaObject<List<TvProgram>> result) {
                        // Each empty case (null result, null or empty list, null first entry)
                        // falls through to the same null call below.
                        if(result != null) {
                            List<TvProgram> cardRowList = result.getData();
                            if(cardRowList != null && cardRowList.size() > 0) {
                                // Only the first entry is taken as the current program; any later
                                // entries are ignored.
                                TvProgram tvProgram = cardRowList.get(0);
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
                })
                .container(getMvpView())
                .build();
    }

    private String buildParams(Channel channel) {
        // Appending to an empty string turns the id into its text form, e.g. id 42 gives "42"; a
        // null channel throws here.
        String params = "";
        params = params + channel.getId();
        return params;
    }
}
