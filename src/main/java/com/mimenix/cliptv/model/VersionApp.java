package com.mimenix.cliptv.model;

import android.graphics.drawable.Drawable;

import com.mimenix.cliptv.otherapps.VersionAppItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * An app of the app catalogue, or an installed app in developer mode.
 */
public class VersionApp implements Serializable, IViewBinder {

    private String title;
    private String thumb;
    /**
     * The Android package name.
     */
    private String pakage;
    /**
     * Compared as a String with the installed version code.
     */
    private String versionCode;
    /**
     * The APK URL handed to the external updater.
     */
    private String url;

    // Local only: the icon of an installed app. Transient so Gson and Java serialisation skip it.
    private transient Drawable icon;

    public VersionApp() {
    }

    // The row of ApplicationActivity's list.
    @Override
    public DataBinder getViewBinder() {
        return new VersionAppItemView(this);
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

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
