/*
 * Describes one program item for lists and detail screens: ids, titles, images, trailer, watched
 * and favourite flags, subtitles, seasons and a suggestion. Through IViewBinder, it picks its own
 * row binder from localType, a Program.Type layout choice. A separate field holds the content kind
 * as the package-level Type. position and sizeList are set by whoever builds the list, so isLast
 * can mark the final row. Because the class is Serializable, any non-null Sub, Season or Suggest
 * it references must also be Serializable for Java serialization to succeed.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.ProgramSuggestItemView;
import com.mimenix.cliptv.vod.program.detail.season.ProgramInSeasonItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;
import java.util.List;

public class Program implements IViewBinder, Serializable {

    private int id;
    private int age;
    /**
     * position and sizeList are list-placement state, not content data, and isLast compares them.
     */
    private int position;
    private int viewId;
    private int has_trailer;
    private int trailer_id;
    /**
     * An index into seasonList. It is not range-checked against the list here.
     */
    private int currentSeasonSelected;

    private String hd_mode;
    private String title;
    private String title_original;
    private String title_display;
    private String logo;
    private String localImageResource;
    private String duration;
    private String published_year;
    private String nation;
    private String time;
    private int is_mylist;
    private String description;
    private String thumb;
    private int product_by_myself;
    private String small_thumb_url;
    private String large_thumb_url;
    private String tv_thumb_url;
    private String cover;
    /**
     * An int flag with two readers: getWatched returns the raw value, while isWatched maps any
     * non-zero value to true.
     */
    private int watched;

    private List<Sub> sub_mode;

    private int is_present;

    private String vote;
    private boolean isVoted;
    /**
     * Two accessor pairs share this field: getIs_favorite/setIs_favorite and
     * getFavourite/setFavourite read and write it alike.
     */
    private int is_favorite;

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    /**
     * getLocalType and getType both return localType. setLocalType and setType(Program.Type) both
     * write it.
     */
    public Program.Type getLocalType() {
        return localType;
    }

    public void setLocalType(Program.Type localType) {
        this.localType = localType;
    }

    /**
     * The layout choice read by getViewBinder. A null value falls through to the default
     * ProgramSuggestItemView.
     */
    private Program.Type localType;




    /**
     * Written with the full package name because the nested enum Program.Type hides the simple
     * name Type inside this class. This field holds the content kind and is reached through
     * setTypeX/getTypeX or setType(com.mimenix.cliptv.model.Type).
     */
    private com.mimenix.cliptv.model.Type type;
    private Suggest suggest;

    /**
     * getSeasonList returns this same list object, so changes a caller makes to it show up here.
     */
    private List<Season> seasonList;

    private String brief;

    /**
     * The length of the list this item sits in. A value of 0 or less makes isLast return false.
     */
    private int sizeList;

    /**
     * The static type of the argument decides which field changes. A com.mimenix.cliptv.model.Type
     * argument lands here in type, while a Program.Type argument goes to the later setType and
     * lands in localType. A bare null argument is ambiguous between the two and does not compile.
     */
    public void setType(com.mimenix.cliptv.model.Type type) {
        this.type = type;
    }

    public Program() {
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getWatched() {
        return watched;
    }

    public boolean isWatched() {
        // For example, watched 2 gives true and watched 0 gives false.
        return watched == 0 ? false : true;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    /**
     * Normalises the boolean to the 1/0 encoding, so getWatched returns exactly 1 or 0 after this
     * call.
     */
    public void setWatched(boolean watched) {
        this.watched = watched ? 1 : 0;
    }

    public int getHas_trailer() {
        return has_trailer;
    }

    public void setHas_trailer(int has_trailer) {
        this.has_trailer = has_trailer;
    }

    public int getTrailer_id() {
        return trailer_id;
    }

    public void setTrailer_id(int trailer_id) {
        this.trailer_id = trailer_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getSizeList() {
        return sizeList;
    }

    public void setSizeList(int sizeList) {
        this.sizeList = sizeList;
    }

    public boolean isLast() {
        // This guard makes an unset or empty size return false, without comparing position against
        // sizeList - 1.
        if (sizeList <= 0) return false;
        // For example, with sizeList 4, position 3 gives true and position 2 gives false.
        return position == sizeList - 1;
    }

    public void setTypeX(com.mimenix.cliptv.model.Type type) {
        this.type = type;
    }

    public com.mimenix.cliptv.model.Type getTypeX() {
        return this.type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public Suggest getSuggest() {
        return this.suggest;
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

    public String getTitle_display() {
        return title_display;
    }

    public void setTitle_display(String title_display) {
        this.title_display = title_display;
    }


    /**
     * An alias of getIs_favorite: both return is_favorite.
     */
    public int getFavourite() {
        return is_favorite;
    }

    public void setFavourite(int favourite) {
        this.is_favorite = favourite;
    }

    private int default_clip_id;
    private String title_english;

    public int getDefault_clip_id() {
        return default_clip_id;
    }

    public void setDefault_clip_id(int default_clip_id) {
        this.default_clip_id = default_clip_id;
    }

    public String getTitle_english() {
        return title_english;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProduct_by_myself() {
        return product_by_myself;
    }

    public void setProduct_by_myself(int product_by_myself) {
        this.product_by_myself = product_by_myself;
    }

    public String getPublished_year() {
        return published_year;
    }

    public void setPublished_year(String published_year) {
        this.published_year = published_year;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHd_mode() {
        return hd_mode;
    }

    public void setHd_mode(String hd_mode) {
        this.hd_mode = hd_mode;
    }

    public int getIs_present() {
        return is_present;
    }

    public void setIs_present(int is_present) {
        this.is_present = is_present;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Sub> getSub_mode() {
        return sub_mode;
    }

    public void setSub_mode(List<Sub> sub_mode) {
        this.sub_mode = sub_mode;
    }

    public List<Season> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<Season> seasonList) {
        this.seasonList = seasonList;
    }

    public int getCurrentSeasonSelected() {
        return currentSeasonSelected;
    }

    public void setCurrentSeasonSelected(int currentSeasonSelected) {
        this.currentSeasonSelected = currentSeasonSelected;
    }


    public String getTitle_original() {
        return title_original;
    }

    public void setTitle_original(String title_original) {
        this.title_original = title_original;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getIs_mylist() {
        return is_mylist;
    }

    public void setIs_mylist(int is_mylist) {
        this.is_mylist = is_mylist;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Returns the layout enum localType, not the type field. The content kind is read with
     * getTypeX instead.
     */
    public Type getType() {
        return localType;
    }

    public void setType(Type localType) {
        this.localType = localType;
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

    public String getLocalImageResource() {
        return localImageResource;
    }

    public void setLocalImageResource(String localImageResource) {
        this.localImageResource = localImageResource;
    }

    /**
     * The row-layout kinds used by getViewBinder. Only THUMB_LANSCAPE_WITH_TEXT_RIGHT selects a
     * different binder. Its CLIP and SHOW constants are distinct from the same-named constants of
     * the package-level Type.
     */
    public enum Type {
        THUMB_LANSCAPE,
        THUMB_PORTRAIT,
        THUMB_LANSCAPE_WITH_TEXT_RIGHT,
        CLIP,
        SHOW
    }


    @Override
    public DataBinder getViewBinder() {
        // Each call builds a new binder around this instance. THUMB_PORTRAIT, CLIP, SHOW and null
        // all reach the final else branch and get the same binder as THUMB_LANSCAPE.
        if (localType == Type.THUMB_LANSCAPE) {
            return new ProgramSuggestItemView(this);
        } else if (localType == Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT) {
            return new ProgramInSeasonItemView(this);
        } else {
            return new ProgramSuggestItemView(this);
        }
    }
}
