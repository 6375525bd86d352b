/*
 * Live channel data that doubles as a list item: getViewBinder reads displayType and builds one of
 * four item views, falling back to AllChannelItemView. Server fields are plain getters and
 * setters, while list screens write the local fields before binding. The view a binder shows
 * therefore depends on the displayType set last before getViewBinder runs, and each call makes a
 * new binder.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.live.player.channels.schedule.ChannelItemSelectProgramView;
import com.mimenix.cliptv.live.player.channels.select.classic.AllChannelItemView;
import com.mimenix.cliptv.live.player.channels.select.crystal.ChannelItemView;
import com.mimenix.cliptv.viewmodel.LoggedChannelItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * A live channel. The list screens set displayType to pick the item view; the other local fields
 * hold list position and focus wiring.
 */
public class Channel implements IViewBinder, Serializable {

    /**
     * Four constants, but only three get their own branch in getViewBinder; ALL_CHANNEL_ITEM is
     * reached through the final else, the same as a null displayType.
     */
    public enum DisplayType {
        ALL_CHANNEL_ITEM,
        CHANNEL_ITEM_QUICK_SELECT,
        CHANNEL_ITEM_SELECT_PROGRAM,
        LOGGED_CHANNEL
    }

    private int id;
    private String title;
    private String thumb;
    private String logo;
    /**
     * HTML text.
     */
    private String description;
    /**
     * The channel number typed on the remote, e.g. "1" or "012"; kept as a String.
     */
    private String control_key_code;
    private int owner_id;
    /**
     * 1 when the channel can be watched back.
     */
    private int support_record;
    /**
     * 1 means favourite.
     */
    private int is_favorite;
    private boolean lock;

    // Local only.
    private TvProgram currentProgram;
    /**
     * displayType and the local fields below are not transient, so Java serialization carries them
     * with the channel; a non-null currentProgram must then be Serializable too, or writing the
     * channel throws NotSerializableException.
     */
    private DisplayType displayType;
    private int position;
    private int size;
    private int leftId;
    private int viewId;
    private boolean selected;

    @Override
    public DataBinder getViewBinder() {
        // Enum constants are compared with ==, which also copes with a null displayType without
        // throwing.
        if (displayType == DisplayType.CHANNEL_ITEM_QUICK_SELECT) {
            return new ChannelItemView(this);
        } else if (displayType == DisplayType.CHANNEL_ITEM_SELECT_PROGRAM) {
            return new ChannelItemSelectProgramView(this);
        } else if (displayType == DisplayType.LOGGED_CHANNEL) {
            return new LoggedChannelItemView(this);
        } else {
            // Reached for ALL_CHANNEL_ITEM and for a displayType that was never set.
            return new AllChannelItemView(this);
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getControl_key_code() {
        return control_key_code;
    }

    public void setControl_key_code(String control_key_code) {
        this.control_key_code = control_key_code;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public int getSupport_record() {
        return support_record;
    }

    public void setSupport_record(int support_record) {
        this.support_record = support_record;
    }

    /**
     * Returns the same is_favorite int as getIs_favorite, so either accessor can be used.
     */
    public int is_favorite() {
        return is_favorite;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public TvProgram getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(TvProgram currentProgram) {
        this.currentProgram = currentProgram;
    }

    public DisplayType getDisPlayType() {
        return displayType;
    }

    /**
     * getViewBinder reads this field on each call, so a change here affects only binders made
     * afterwards.
     */
    public void setDisPlayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLeftId() {
        return leftId;
    }

    public void setLeftId(int leftId) {
        this.leftId = leftId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
