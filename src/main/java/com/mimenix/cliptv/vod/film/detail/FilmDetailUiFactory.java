/*
 * Creates the fragments of the film detail screen for one Film, each given that film in a new
 * Bundle under "BUNDER_CARD", the key the receiving fragments read. The left menu and the
 * suggestion fragment come in series and single kinds, picked by film.is_series() == 1. The
 * sound/subtitle and season fragments have one kind each.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.app.Fragment;
import android.os.Bundle;

import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.vod.film.detail.series.FilmSeriesMenuFragment;
import com.mimenix.cliptv.vod.film.detail.series.FilmSeriesSeasonFragment;
import com.mimenix.cliptv.vod.film.detail.series.FilmSeriesSuggestFragment;
import com.mimenix.cliptv.vod.film.detail.single.FilmSingleMenuFragment;
import com.mimenix.cliptv.vod.film.detail.single.FilmSingleSuggestFragment;

public class FilmDetailUiFactory {

    /**
     * The same Film reference goes into every bundle, and each make method returns a new fragment
     * and a new bundle per call.
     */
    private Film film;

    public FilmDetailUiFactory(Film film) {
        this.film = film;
    }

    public Fragment makeLeftMenu(){

        Fragment fragment;

        // Any is_series value other than 1, such as 0, gives the single-film menu.
        if(film.is_series () == 1){
            fragment = new FilmSeriesMenuFragment();
        } else {
            fragment = new FilmSingleMenuFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        fragment.setArguments(bundle);

        return fragment;
    }

    public Fragment makeSoundSubFragment(){
        Fragment fragment = new FilmDetailSoundSubConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        fragment.setArguments(bundle);

        return fragment;
    }

    public Fragment makeSuggestFragment(){

        Fragment fragment;

        if(film.is_series () == 1){
            fragment = new FilmSeriesSuggestFragment();
        } else {
            fragment = new FilmSingleSuggestFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        fragment.setArguments(bundle);

        return fragment;
    }

    public Fragment makeSeasonFragment(){

        Fragment fragment = new FilmSeriesSeasonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", film);
        fragment.setArguments(bundle);

        return fragment;
    }
}
