/*
 * Holds one clip's data as private fields behind getters and setters, plus two pieces of list
 * state, position and sizeList, that a caller sets and isLast reads. getViewBinder turns the
 * disPlayType field into a new item view object that wraps this clip. The separate type field has
 * the same enum but plays no part in that choice. The class is Serializable, so a whole Clip, its
 * lists included, can be written out as one object.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.ClipRelateItemView;
import com.mimenix.cliptv.viewmodel.ClipRelatePlayCompletedItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Clip also writes its lists of StreamingData, Sub and Parent, so any elements they
 * hold must be Serializable as well, or writing fails with NotSerializableException.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Clip implements IViewBinder, Serializable {

    // Used by both the type and disPlayType fields, but getViewBinder reads only disPlayType.
    public enum Type {
        CLIP_RELATE,
        CLIP_RELATE_PLAY_COMPLETED
    }

    // Starts false for each new instance and changes only through setPlaying; nothing in this
    // class reads it.
    private boolean isPlaying = false;
    private String small_thumb_url;
    private String large_thumb_url;
    private String tv_thumb_url;

    private String title;
    private String description;
    private int id;
    // Only stored: view selection ignores this field and reads disPlayType, so setting type alone
    // never changes which item view gets built.
    private Type type;
    private int season_id;
    private String time;
    // duration and duration_second are separate ints with no conversion between them, and nothing
    // here keeps them in step.
    private int duration;
    private int duration_second;
    private int view;
    // is_like and is_music are ints, so any number can be stored; nothing here limits them to 0 or
    // 1.
    private int is_like;
    private String share;
    private String embed_content;
    private String thumb;
    // streaming_url and streaming_url_m3u8 are stored independently, and no accessor falls back
    // from one to the other.
    private List<StreamingData> streaming_url;
    private String streaming_url_m3u8;
    private List<Sub> sub;
    private int his_duration;
    private int is_music;
    private String published_time;

    private String title_display;
    private String season_title;

    private List<Parent> parent;

    // sizeList and position are set by the caller and read together by isLast; neither setter
    // checks one against the other.
    private int sizeList;
    private int position;
    private boolean is_favorite;
    private int next_id;
    private int prev_id;

    // Chooses the item view in getViewBinder; null or any value without its own branch falls back
    // to ClipRelateItemView.
    private Type disPlayType;

    public List<Parent> getParent() {
        return parent;
    }

    public void setParent(List<Parent> parent) {
        this.parent = parent;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getSizeList() {
        return sizeList;
    }

    public void setSizeList(int sizeList) {
        this.sizeList = sizeList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getTitle_display() {
        return title_display;
    }

    public void setTitle_display(String title_display) {
        this.title_display = title_display;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    // Returns the held list itself, not a copy, so a caller that edits it changes this clip.
    public List<StreamingData> getStreaming_url() {
        return this.streaming_url;
    }

    public void setStreaming_url(List<StreamingData> streaming_url) {
        this.streaming_url = streaming_url;
    }

    public String getStreaming_url_m3u8() {
        return streaming_url_m3u8;
    }

    public List<Sub> getSub() {
        return this.sub;
    }

    public void setSub(List<Sub> sub) {
        this.sub = sub;
    }

    public void setStreaming_url_m3u8(String streaming_url_m3u8) {
        this.streaming_url_m3u8 = streaming_url_m3u8;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSmall_thumb_url() {
        return small_thumb_url;
    }

    public void setSmall_thumb_url(String small_thumb_url) {
        this.small_thumb_url = small_thumb_url;
    }

    public String getLarge_thumb_url() {
        return large_thumb_url;
    }

    public void setLarge_thumb_url(String large_thumb_url) {
        this.large_thumb_url = large_thumb_url;
    }

    public String getTv_thumb_url() {
        return tv_thumb_url;
    }

    public void setTv_thumb_url(String tv_thumb_url) {
        this.tv_thumb_url = tv_thumb_url;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration_second() {
        return duration_second;
    }

    public void setDuration_second(int duration_second) {
        this.duration_second = duration_second;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getEmbed_content() {
        return embed_content;
    }

    public void setEmbed_content(String embed_content) {
        this.embed_content = embed_content;
    }

    public int getHis_duration() {
        return his_duration;
    }

    public void setHis_duration(int his_duration) {
        this.his_duration = his_duration;
    }

    public int getIs_music() {
        return is_music;
    }

    public void setIs_music(int is_music) {
        this.is_music = is_music;
    }

    public String getPublished_time() {
        return published_time;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public String getSeason_title() {
        return season_title;
    }

    public void setSeason_title(String season_title) {
        this.season_title = season_title;
    }

    public int getNext_id() {
        return next_id;
    }

    public void setNext_id(int next_id) {
        this.next_id = next_id;
    }

    public int getPrev_id() {
        return prev_id;
    }

    // True only when sizeList is positive and position is the last index. With sizeList 5,
    // position 4 gives true and position 5 gives false. With sizeList 0 the result is false
    // whatever position holds, so a clip whose size was never set never counts as last.
    public boolean isLast() {
        return sizeList > 0 && position == sizeList - 1;
    }

    public void setPrev_id(int prev_id) {
        this.prev_id = prev_id;
    }

    // Builds a new view object on every call and passes this clip in, so the view sees the clip's
    // current fields. CLIP_RELATE and the fallback both produce ClipRelateItemView; only
    // CLIP_RELATE_PLAY_COMPLETED gets the other view.
    @Override
    public DataBinder getViewBinder() {
        if (disPlayType == Type.CLIP_RELATE) {
            return new ClipRelateItemView(this);
        } else if (disPlayType == Type.CLIP_RELATE_PLAY_COMPLETED) {
            return new ClipRelatePlayCompletedItemView(this);
        }
        return new ClipRelateItemView(this);
    }

    public Type getDisPlayType() {
        return disPlayType;
    }

    public void setDisPlayType(Type disPlayType) {
        this.disPlayType = disPlayType;
    }
}
