/*
 * Connects the views of the film detail layout to the matching fields of a FilmDetailFragment.
 * bind looks up each view by resource id in the given source. Where a field's declared type is
 * narrower than View, it casts the view to that type, then stores it on the target. unbind sets
 * the same fields back to null. The fields are read and written directly, so they must stay
 * non-private in the fragment. bind has to run after the layout exists and before any field is
 * read.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

/**
 * The type bound lets bind and unbind write the fragment's fields directly, without casting the
 * target.
 */
public class FilmDetailFragment$$ViewBinder<T extends com.mimenix.cliptv.vod.film.detail.FilmDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with a message naming the field when its id is absent from
   * source, so the layout must contain all 25 ids. The description strings are used only for such
   * error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cliptv_production, "field 'txtCliptvProduction'");
    // castView is where a type mismatch shows up: if the view with id cliptv_production is not a
    // TextView, binding fails here and names txtCliptvProduction.
    target.txtCliptvProduction = finder.castView(view, R.id.cliptv_production, "field 'txtCliptvProduction'");
    view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.name_eng, "field 'txtNameEn'");
    target.txtNameEn = finder.castView(view, R.id.name_eng, "field 'txtNameEn'");
    view = finder.findRequiredView(source, R.id.name_vi, "field 'txtNameVi'");
    target.txtNameVi = finder.castView(view, R.id.name_vi, "field 'txtNameVi'");
    view = finder.findRequiredView(source, R.id.nation, "field 'txtNation'");
    target.txtNation = finder.castView(view, R.id.nation, "field 'txtNation'");
    view = finder.findRequiredView(source, R.id.year, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.year, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'txtDes'");
    target.txtDes = finder.castView(view, R.id.content, "field 'txtDes'");
    view = finder.findRequiredView(source, R.id.txtAge, "field 'txtAge'");
    target.txtAge = finder.castView(view, R.id.txtAge, "field 'txtAge'");
    view = finder.findRequiredView(source, R.id.txtHd, "field 'txtHd'");
    target.txtHd = finder.castView(view, R.id.txtHd, "field 'txtHd'");
    view = finder.findRequiredView(source, R.id.txtVi, "field 'txtVi'");
    target.txtVi = finder.castView(view, R.id.txtVi, "field 'txtVi'");
    view = finder.findRequiredView(source, R.id.txtEn, "field 'txtEn'");
    target.txtEn = finder.castView(view, R.id.txtEn, "field 'txtEn'");
    view = finder.findRequiredView(source, R.id.imgPresent, "field 'imgPresent'");
    target.imgPresent = finder.castView(view, R.id.imgPresent, "field 'imgPresent'");
    view = finder.findRequiredView(source, R.id.director, "field 'txtDirector'");
    target.txtDirector = finder.castView(view, R.id.director, "field 'txtDirector'");
    view = finder.findRequiredView(source, R.id.preDirector, "field 'preDirector'");
    // preDirector is declared as a plain View, so it is stored without a cast. The same holds for
    // preActor, preProductor, qualityDot, infoView, mainView and contentContainerView.
    target.preDirector = view;
    view = finder.findRequiredView(source, R.id.actor, "field 'txtActor'");
    target.txtActor = finder.castView(view, R.id.actor, "field 'txtActor'");
    view = finder.findRequiredView(source, R.id.preActor, "field 'preActor'");
    target.preActor = view;
    view = finder.findRequiredView(source, R.id.productor, "field 'txtProductor'");
    target.txtProductor = finder.castView(view, R.id.productor, "field 'txtProductor'");
    view = finder.findRequiredView(source, R.id.preProductor, "field 'preProductor'");
    target.preProductor = view;
    view = finder.findRequiredView(source, R.id.txt_dot_age, "field 'ageDot'");
    // ageDot is an ImageView field, so castView checks the view at txt_dot_age against ImageView
    // even though the id reads like a text id.
    target.ageDot = finder.castView(view, R.id.txt_dot_age, "field 'ageDot'");
    view = finder.findRequiredView(source, R.id.txt_dot_quality, "field 'qualityDot'");
    target.qualityDot = view;
    view = finder.findRequiredView(source, R.id.info_view, "field 'infoView'");
    target.infoView = view;
    view = finder.findRequiredView(source, R.id.mainView, "field 'mainView'");
    target.mainView = view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainerView'");
    target.contentContainerView = view;
    view = finder.findRequiredView(source, R.id.rated, "field 'imgRated'");
    target.imgRated = finder.castView(view, R.id.rated, "field 'imgRated'");
  }

  /**
   * Clearing every field drops the references to the detached view hierarchy. After this, any
   * fragment code that touches these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.txtCliptvProduction = null;
    target.imgLogo = null;
    target.txtNameEn = null;
    target.txtNameVi = null;
    target.txtNation = null;
    target.txtYear = null;
    target.txtTime = null;
    target.txtDes = null;
    target.txtAge = null;
    target.txtHd = null;
    target.txtVi = null;
    target.txtEn = null;
    target.imgPresent = null;
    target.txtDirector = null;
    target.preDirector = null;
    target.txtActor = null;
    target.preActor = null;
    target.txtProductor = null;
    target.preProductor = null;
    target.ageDot = null;
    target.qualityDot = null;
    target.infoView = null;
    target.mainView = null;
    target.contentContainerView = null;
    target.imgRated = null;
  }
}
