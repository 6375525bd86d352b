/*
 * Callback through which the presenter delivers the current program, or null when none.
 */
package com.mimenix.cliptv.live.player.drm;

import com.mimenix.cliptv.model.TvProgram;
import com.vn.mimenix.base.mvp.MvpView;

public interface LiveTvPlayerView extends MvpView {
    public void loadCurrentTvProgramToView(TvProgram tvProgram);
}
