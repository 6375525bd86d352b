/*
 * Attaches the fragment's view fields to views in an inflated layout and detaches them again. bind
 * looks up each field's id through the finder, then casts the view to the field's type or assigns
 * it directly when the field is a plain View. unbind sets every field it bound back to null. bind
 * must run before the fragment touches any of these fields, and after unbind they all read as
 * null.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

/**
 * Binds the fields of ProgramSeasonSelectorListFragment or a subclass, so T supplies the field
 * types the casts below target.
 */
public class ProgramSeasonSelectorListFragment$$ViewBinder<T extends ProgramSeasonSelectorListFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Reused for every lookup, since each view is stored in its field straight after it is
        // found.
        View view;
        
        view = finder.findRequiredView(source, R.id.cliptv_production, "field 'txtCliptvProduction'");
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
        
        view = finder.findRequiredView(source, R.id.txt_dot_age, "field 'ageDot'");
        target.ageDot = finder.castView(view, R.id.txt_dot_age, "field 'ageDot'");
        
        // Assigned without castView because qualityDot is declared as a plain View.
        view = finder.findRequiredView(source, R.id.txt_dot_quality, "field 'qualityDot'");
        target.qualityDot = view;
        
        view = finder.findRequiredView(source, R.id.info_view, "field 'infoView'");
        // infoView is a plain View as well, so it needs no cast.
        target.infoView = view;
        
        view = finder.findRequiredView(source, R.id.rated, "field 'imgRated'");
        target.imgRated = finder.castView(view, R.id.rated, "field 'imgRated'");
        
        view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
        // Cast to RecyclerViewWrapper, the wrapper type the fragment reads through
        // getRecyclerView().
        target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
        
        view = finder.findRequiredView(source, R.id.containerView, "field 'containerView'");
        // containerView is a plain View, so it needs no cast.
        target.containerView = view;
    }

    @Override 
    public void unbind(T target) {
        target.txtCliptvProduction = null;
        target.imgLogo = null;
        target.txtNameEn = null;
        target.txtNameVi = null;
        target.txtNation = null;
        target.txtYear = null;
        target.txtTime = null;
        target.txtAge = null;
        target.txtHd = null;
        target.txtVi = null;
        target.txtEn = null;
        target.imgPresent = null;
        target.ageDot = null;
        target.qualityDot = null;
        target.infoView = null;
        target.imgRated = null;
        target.mRecycler = null;
        target.containerView = null;
    }
}
