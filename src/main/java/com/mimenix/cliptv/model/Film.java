/*
 * Holds one film's metadata, its list position and its display choice behind getters and setters.
 * getViewBinder maps localType, the nested Film.Type, to one of five item view classes and falls
 * back to the portrait view when it is null. A second field, type, holds the top-level Type enum
 * and is only stored. Several fields have two accessors that read or write the same value, such as
 * getType and getLocalType, or is_series() and getIs_series(), and watched accepts both an int and
 * a boolean.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.FilmSeriesSuggestItemView;
import com.mimenix.cliptv.viewmodel.FilmSingleCompletedSuggestLanscapeItemView;
import com.mimenix.cliptv.viewmodel.FilmSingleSuggestItemView;
import com.mimenix.cliptv.viewmodel.FilmSingleSuggestPlayCompletedItemView;
import com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesFilmInSeasonItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Film also writes its Suggest, its StubObject, Sub and Season lists and their
 * elements, so each non-null one must be Serializable, or writing fails with
 * NotSerializableException.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Film implements IViewBinder, Serializable {

    // Read only through localType in getViewBinder; each constant maps to its own item view, and
    // THUMB_PORTRAIT shares its view with the null fallback.
    public enum Type {
        THUMB_LANSCAPE, //  (that use in FilmSeriesSuggestItemView)
        THUMB_PORTRAIT, // (that use in FilmSingleSuggestItemView)
        PLAYER_COMPLETED_THUMB_PORTRAIT,
        PLAYER_COMPLETED_THUMB_LANSCAPE,
        THUMB_LANSCAPE_WITH_TEXT_RIGHT
    }

    // Kept as an int, like is_present, is_trailer and is_mylist, so any number can be stored;
    // is_series() and getIs_series() return the same value.
    private int is_series;
    private Type localType;
    // Kept as text, unlike Clip's int duration; nothing here parses it.
    private String duration;
    private String thumb;

    private int id;
    private String title;
    private String description;
    private String title_display;
    private String title_english;
    private String nation;
    private int is_like;
    private String share;
    private String hd_mode;
    private String published_year;
    private int sub;
    private int age;
    private int is_present;
    private int action;
    private int is_trailer;
    // vote and isVoted are stored separately; setting one never changes the other.
    private String vote;
    private boolean isVoted;

    // These lists are held as given, and the getters return the same list objects, so a caller's
    // edits change this film.
    private List<StubObject> category;
    private List<StubObject> directors;
    private List<StubObject> actors;
    private List<StubObject> manufacturers;
    private String small_thumb_url;
    private String large_thumb_url;
    private String tv_thumb_url;
    private String time;
    private String logo;
    private List<Sub> sub_mode;
    private int product_by_myself;
    private int is_backstage;
    private int is_mylist;
    private Suggest suggest;
    private int has_trailer;
    private int trailer_id;
    // Set through either setWatched(int), which stores the raw number, or setWatched(boolean),
    // which stores 1 or 0.
    private int watched;
    // Both getIs_favorite and is_favorite() return this field unchanged.
    private int is_favorite;
    private String localImageResource;


    // Written out in full because the nested Film.Type shadows the top-level Type inside this
    // class. Reach it through getTypeX, setTypeX or setType(com.mimenix.cliptv.model.Type).
    private com.mimenix.cliptv.model.Type type;
    private String cover;

    // position and sizeList feed islast; viewId is only stored and read back.
    private int position, viewId, sizeList;
    // Independent of islast(): callers set this flag, and it is not derived from position and
    // sizeList, so the two can disagree.
    private boolean isLastItem = false;

    // seasonList and currentSeasonSelected are independent. Setting the selection is not checked
    // against the list size, and replacing the list does not reset the selection.
    private List<Season> seasonList;

    private int currentSeasonSelected;

    private String brief;
    private String title_original;

    private String thumb_horizontal;

    private int default_clip_id;

    public String getThumb_horizontal() {
        return thumb_horizontal;
    }

    public void setThumb_horizontal(String thumb_horizontal) {
        this.thumb_horizontal = thumb_horizontal;
    }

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

    // The static type of the argument decides between this overload and setType(Type). A bare
    // setType(null) matches both and does not compile, so cast the null to the enum you want.
    public void setType(com.mimenix.cliptv.model.Type type) {
        this.type = type;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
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

    public Type getLocalType() {
        return localType;
    }

    public void setLocalType(Type localType) {
        this.localType = localType;
    }

    public String getCover() {
        return cover;
    }

    // Any nonzero value counts: a stored 1 or 2 gives true, 0 gives false.
    public boolean isWatched() {
        return watched != 0;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    // Stores only 1 or 0, so getWatched afterwards returns one of those two values.
    public void setWatched(boolean watched) {
        this.watched = watched ? 1 : 0;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public int getSizeList() {
        return sizeList;
    }

    public void setSizeList(int sizeList) {
        this.sizeList = sizeList;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    // Returns the same int as getIs_favorite.
    public int is_favorite() {
        return is_favorite;
    }

    // Same effect as the top-level-Type overload of setType. Neither touches localType, so
    // getViewBinder's choice is unchanged.
    public void setTypeX(com.mimenix.cliptv.model.Type type) {
        this.type = type;
    }

    public com.mimenix.cliptv.model.Type getTypeX() {
        return type;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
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

    // The null and empty checks come first so that toLowerCase is never called on null. The result
    // is true when either title is missing or empty, or when both match after lowercasing: "Home"
    // and "HOME" give true, "Home" and "House" give false.
    public boolean isShowOnlyTitle() {
        return title_original == null || title_original.length() <= 0
                || title == null || title.length() <= 0
                || title.toLowerCase().equals(title_original.toLowerCase());
    }

    public String getTitle_original() {
        return title_original;
    }

    public void setTitle_original(String title_original) {
        this.title_original = title_original;
    }

    public String getPublished_year() {
        return published_year;
    }

    public void setPublished_year(String published_year) {
        this.published_year = published_year;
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

    public List<Sub> getSub_mode() {
        return sub_mode;
    }

    public void setSub_mode(List<Sub> sub_mode) {
        this.sub_mode = sub_mode;
    }

    public List<StubObject> getCategory() {
        return category;
    }

    public void setCategory(List<StubObject> category) {
        this.category = category;
    }

    public List<StubObject> getDirectors() {
        return directors;
    }

    public void setDirectors(List<StubObject> directors) {
        this.directors = directors;
    }

    public List<StubObject> getActors() {
        return actors;
    }

    public void setActors(List<StubObject> actors) {
        this.actors = actors;
    }

    public List<StubObject> getManufacturers() {
        return manufacturers;
    }

    public void setManufacturers(List<StubObject> manufacturers) {
        this.manufacturers = manufacturers;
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

    public String getTitle_english() {
        return title_english;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Same value as getIs_series.
    public int is_series() {
        return is_series;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    // Returns localType, the nested Film.Type, exactly as getLocalType does; the top-level Type is
    // read through getTypeX.
    public Type getType() {
        return localType;
    }

    // Writes localType, so unlike the other setType overload it changes which view getViewBinder
    // builds.
    public void setType(Type type) {
        this.localType = type;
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

    public int getIs_series() {
        return is_series;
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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public String getHd_mode() {
        return hd_mode;
    }

    public void setHd_mode(String hd_mode) {
        this.hd_mode = hd_mode;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIs_present() {
        return is_present;
    }

    public void setIs_present(int is_present) {
        this.is_present = is_present;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getIs_trailer() {
        return is_trailer;
    }

    public void setIs_trailer(int is_trailer) {
        this.is_trailer = is_trailer;
    }

    public int getIs_backstage() {
        return is_backstage;
    }

    public void setIs_backstage(int is_backstage) {
        this.is_backstage = is_backstage;
    }

    public int getIs_mylist() {
        return is_mylist;
    }

    public void setIs_mylist(int is_mylist) {
        this.is_mylist = is_mylist;
    }

    public int getDefault_clip_id() {
        return default_clip_id;
    }

    public void setDefault_clip_id(int default_clip_id) {
        this.default_clip_id = default_clip_id;
    }

    // Checks localType in the order shown and builds a new view wrapping this film on every call.
    // null or an unmatched value falls through to FilmSingleSuggestItemView, the same view that
    // THUMB_PORTRAIT gets.
    @Override
    public DataBinder getViewBinder() {
        if (localType == Type.THUMB_PORTRAIT) {
            return new FilmSingleSuggestItemView(this);
        } else if (localType == Type.THUMB_LANSCAPE) {
            return new FilmSeriesSuggestItemView(this);
        } else if (localType == Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT) {
            return new FilmSeriesFilmInSeasonItemView(this);
        } else if (localType == Type.PLAYER_COMPLETED_THUMB_PORTRAIT) {
            return new FilmSingleSuggestPlayCompletedItemView(this);
        } else if (localType == Type.PLAYER_COMPLETED_THUMB_LANSCAPE) {
            return new FilmSingleCompletedSuggestLanscapeItemView(this);
        }
        return new FilmSingleSuggestItemView(this);
    }

    // Computed from position and sizeList, not from isLastItem. With sizeList 3, position 2 gives
    // true. With sizeList 0 the result is always false.
    public boolean islast() {
        return sizeList > 0 && position == sizeList - 1;
    }
}
