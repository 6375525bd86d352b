/*
 * Callbacks that TvProgramSchedulePresenter uses to hand channels, the current program, a schedule
 * list or stream data to the screen; the program and list methods may receive null.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.StreamingData;
import com.mimenix.cliptv.model.TvProgram;
import com.vn.mimenix.base.mvp.MvpView;

import java.util.List;

public interface TvProgramScheduleView extends MvpView {
	void loadListChannel(List<Channel> result);
    void loadCurrentTvProgramToView(TvProgram result);
  void playLive(StreamingData result);
    void loadListTvProgramToView(List<TvProgram> list);
}
