/*
 * Callbacks the presenter uses to hand the loaded current and next programs, or a load failure,
 * back to the screen.
 */
package com.mimenix.cliptv.live.player.completed;

import com.mimenix.cliptv.model.TvProgram;
import com.vn.mimenix.base.mvp.MvpView;

public interface ProgramSchedulePlayCompletedView extends MvpView {

    void showError();

    void loadForLiveNext();

    void loadDataToView(TvProgram value);

    void saveProgramToCache(TvProgram data);

    void saveNextProgramToCache(TvProgram data);
}
