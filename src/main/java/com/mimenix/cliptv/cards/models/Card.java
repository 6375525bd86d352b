package com.mimenix.cliptv.cards.models;

import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.Suggest;

import java.io.Serializable;

/**
 * One item of a leanback grid or row. type picks the card view; dataType picks the screen a click
 * opens; payLoad holds the model the card was built from. Cards are written to the disk cache by
 * Gson, so a payload read back from there is a map and not the model.
 */
public class Card implements Serializable, Cloneable {

    public enum Type {
        APK_APPLICATION,
        DATA_ERROR,
        HOME_APK_GAME,
        HOME_LANSCAPE,
        HOME_LANSCAPE_CLIP,
        HOME_PORTRAIT,
        HOME_TV,
        HOME_TV_EVENT,
        LIVE_CHANNEL_SCHEDULE_RECORDED,
        LOGO,
        MAIN_MENU,
        NO_DATA,
        SEARCH_VIDEO,
        THUMB_LANSCAPE,
        THUMB_LANSCAPE_CLIP,
        THUMB_LANSCAPE_PROGRAM,
        THUMB_PORTRAIT,
        TV_CHANNEL,
        TV_EVENT,
        TV_SETTING,
        YOUTUBE_CHANNEL
    }

    private int id;
    private Type type;
    private String title;
    private String thumb;
    // Written out in full because the nested Card.Type shadows the top-level Type.
    private com.mimenix.cliptv.model.Type dataType;
    private DisPlayType displayType;
    private Object payLoad;
    private int is_series;
    private String link;
    private int need_progress_bar;
    /**
     * Watch progress of the item.
     */
    private Suggest suggest;
    /**
     * The name of a drawable shown when the card has no thumb.
     */
    private String localImageResource;
    private int footerColor;
    private boolean isContinue;
    private boolean needFocus;
    private boolean selected;

    public Card() {
    }

    /**
     * A shallow copy: the payload and the suggest are shared with this card.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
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

    public com.mimenix.cliptv.model.Type getDataType() {
        return dataType;
    }

    public void setDataType(com.mimenix.cliptv.model.Type dataType) {
        this.dataType = dataType;
    }

    public DisPlayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DisPlayType displayType) {
        this.displayType = displayType;
    }

    public Object getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(Object payLoad) {
        this.payLoad = payLoad;
    }

    public int getIs_series() {
        return is_series;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNeed_progress_bar() {
        return need_progress_bar;
    }

    public void setNeed_progress_bar(int need_progress_bar) {
        this.need_progress_bar = need_progress_bar;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public String getLocalImageResource() {
        return localImageResource;
    }

    public void setLocalImageResource(String localImageResource) {
        this.localImageResource = localImageResource;
    }

    public String getLocalImageResourceName() {
        return localImageResource;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public void setFooterColor(int footerColor) {
        this.footerColor = footerColor;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public boolean isNeedFocus() {
        return needFocus;
    }

    public void setNeedFocus(boolean needFocus) {
        this.needFocus = needFocus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
