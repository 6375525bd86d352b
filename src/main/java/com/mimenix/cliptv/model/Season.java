/*
 * Season data that also chooses its own list row: getViewBinder maps the local type to one of four
 * row view classes and passes this object to it. One model can therefore show film and programme
 * seasons in the same adapter. position and viewId are stored for callers and never read inside
 * this class.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.FilmSeriesSeasonItemView;
import com.mimenix.cliptv.viewmodel.FilmSeriesSeasonTextItemView;
import com.mimenix.cliptv.viewmodel.ProgramSeasonItemView;
import com.mimenix.cliptv.viewmodel.ProgramSeasonTextItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * A season of a series or show. type is set locally to pick the row view; without one the film
 * season thumb view is used.
 */
public class Season implements IViewBinder, Serializable {

    public enum Type {
        TEXT,
        PROGRAM_TEXT,
        PROGRAM_THUMB_LANSCAPE
    }

    private int id;
    private String title;
    private String thumb;

    // Local only.
    private Type type;
    /**
     * Stored as given by callers, with no check against each other.
     */
    private int position;
    private int viewId;

    /**
     * Returns a new binder on every call. The checks compare enum values by identity, so a null
     * type skips all three and reaches the else branch.
     */
    @Override
    public DataBinder getViewBinder() {
        if (type == Type.TEXT) {
            return new FilmSeriesSeasonTextItemView(this);
        } else if (type == Type.PROGRAM_TEXT) {
            return new ProgramSeasonTextItemView(this);
        } else if (type == Type.PROGRAM_THUMB_LANSCAPE) {
            return new ProgramSeasonItemView(this);
        } else {
            return new FilmSeriesSeasonItemView(this);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
