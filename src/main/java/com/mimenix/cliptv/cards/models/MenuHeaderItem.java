/*
 * A leanback header item that also carries menu metadata: a menu Type, a cover string, a position,
 * default and hard-added flags, and the model's data, display and image display types. Only the
 * id, name and Type are fixed by the constructors. Everything else is set afterwards through plain
 * setters. The class is Serializable, and so is the nested Type enum.
 */
package com.mimenix.cliptv.cards.models;

import androidx.leanback.widget.HeaderItem;

import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.ImageDisplayType;

import java.io.Serializable;

public class MenuHeaderItem extends HeaderItem implements Serializable {


    public enum Type implements Serializable {
        EVENT,
        HOT_CHANNEL,
        LIVE_CHANNEL,
        FAVOURITE_CHANNEL,
        SETTING,
        DIVIDER,
        THUMB_LANSCAPE,
        THUMB_PORTRAIT

    }

    private boolean isHardAdded = false;

    private String cover;
    /**
     * MenuRowHeaderPresenter treats position 0 as the first header and posts separate focus and
     * unfocus events for it.
     */
    private int position;

    /**
     * When true, MenuRowHeaderPresenter requests focus on this header's view 200 ms after binding
     * it.
     */
    private boolean isDefault = false;

    private Type type;

    /**
     * Written fully qualified because the nested Type enum hides the model package's Type name
     * inside this class.
     */
    private com.mimenix.cliptv.model.Type dataType;

    private DisPlayType disPlayType;

    private ImageDisplayType imageDisplayType;

    public boolean isHardAdded() {
        return isHardAdded;
    }

    public void setHardAdded(boolean hardAdded) {
        isHardAdded = hardAdded;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The two-argument form sets the menu Type to LIVE_CHANNEL.
     */
    public MenuHeaderItem(long id, String name) {
        this(id, name, Type.LIVE_CHANNEL);
    }

    public MenuHeaderItem(long id, String name, Type type) {
        super(id, name);
        this.type = type;
    }

    /**
     * This constructor leaves type null, so getType returns null until setType is called.
     */
    public MenuHeaderItem(String name) {
        super(name);
    }

    /**
     * Uses id -1 and an empty name, and leaves type null.
     */
    public MenuHeaderItem() {
        super(-1, "");
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public com.mimenix.cliptv.model.Type getDataType() {
        return dataType;
    }

    public void setDataType(com.mimenix.cliptv.model.Type dataType) {
        this.dataType = dataType;
    }

    public DisPlayType getDisPlayType() {
        return disPlayType;
    }

    public void setDisPlayType(DisPlayType disPlayType) {
        this.disPlayType = disPlayType;
    }

    public ImageDisplayType getImageDisplayType() {
        return imageDisplayType;
    }

    public void setImageDisplayType(ImageDisplayType imageDisplayType) {
        this.imageDisplayType = imageDisplayType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
