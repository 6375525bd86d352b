/*
 * Callbacks through which the presenter pushes results into the auto-next screen: the next clip's
 * display, the cached current and next clips, parent covers, and errors.
 */
package com.mimenix.cliptv.vod.player.completed;

import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Program;
import com.vn.mimenix.base.mvp.MvpView;

public interface VideoPlayCompletedAutoNextView extends MvpView{
    void loadDataToView(Clip tvProgram);

    void showError();

    void saveProgramToCache(Clip tvProgram);

    void saveNextProgramToCache(Clip tvProgram);

    void loadFilmCover(Film film);

    void loadProgramCover(Program program);
}
