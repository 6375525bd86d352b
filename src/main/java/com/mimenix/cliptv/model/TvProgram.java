/*
 * Schedule entry of a live channel that carries server fields, local list state and the choice of
 * its own row view. getViewBinder picks one of three row classes from typex alone. Every accessor
 * stores or returns its field unchanged, with no checks or conversions. live, focus, position,
 * size and viewId are only set by callers, so nothing here derives live from the timestamps.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.live.player.channels.schedule.v1.TvProgramScheduleItemView;
import com.mimenix.cliptv.viewmodel.LoggedProgramItemView;
import com.mimenix.cliptv.viewmodel.TvProgramItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * One programme of a channel's schedule. All timestamps, system_time included, are epoch seconds.
 */
public class TvProgram implements IViewBinder, Serializable {

    // Row layouts, stored in typex. The JSON field type is a DisPlayType and is separate.
    public enum Type {
        LIST_CHANNEL_SCHEDULE,
        TV_PROGRAM_SCHEDULE
    }

    private int id;
    private String title;
    private String thumb;
    /**
     * HTML text.
     */
    private String description;
    private String introduce;
    /**
     * "yyyy-MM-dd".
     */
    private String day;
    /**
     * Display text, "HH:mm".
     */
    private String start_time;
    private String end_time;
    /**
     * start_timestamp and end_timestamp bound the programme and are compared with system_time. For
     * example, with start 1000 and end 2800, a system_time of 1500 falls inside the programme and
     * 3000 falls after it.
     */
    private long start_timestamp;
    private long end_timestamp;
    /**
     * The server's current time, used to tell live, upcoming and past programmes apart.
     */
    private long system_time;
    /**
     * Seconds.
     */
    private int duration;
    /**
     * 1 when the programme can be played back.
     */
    private int is_recorded;
    private int live_channel_id;
    private String live_channel_name;
    private int live_channel_state;
    /**
     * The next programme on the channel; 0 when unknown.
     */
    private int next_id;
    /**
     * Server display type; getViewBinder never reads it.
     */
    private DisPlayType type;

    // Local only.
    private Type typex;
    /**
     * Set by callers only; this class never computes it from system_time or the timestamps.
     */
    private boolean live;
    private boolean focus;
    /**
     * Stored as given; nothing here keeps position below size.
     */
    private int position;
    private int size;
    private int viewId;

    @Override
    public DataBinder getViewBinder() {
        // Enum identity checks: a null typex falls through to the else branch and yields
        // LoggedProgramItemView, and each call builds a new binder.
        if (typex == Type.LIST_CHANNEL_SCHEDULE) {
            return new TvProgramItemView(this);
        } else if (typex == Type.TV_PROGRAM_SCHEDULE) {
            return new TvProgramScheduleItemView(this);
        } else {
            return new LoggedProgramItemView(this);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public long getSystem_time() {
        return system_time;
    }

    /**
     * Kept in epoch seconds like the timestamps, so comparing them needs no unit conversion.
     */
    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the raw int; nothing here maps it to a boolean, so callers compare it with 1
     * themselves.
     */
    public int getIs_recorded() {
        return is_recorded;
    }

    public void setIs_recorded(int is_recorded) {
        this.is_recorded = is_recorded;
    }

    public int getLive_channel_id() {
        return live_channel_id;
    }

    public void setLive_channel_id(int live_channel_id) {
        this.live_channel_id = live_channel_id;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public void setLive_channel_name(String live_channel_name) {
        this.live_channel_name = live_channel_name;
    }

    public int getLive_channel_state() {
        return live_channel_state;
    }

    public void setLive_channel_state(int live_channel_state) {
        this.live_channel_state = live_channel_state;
    }

    /**
     * Returns 0 when the next programme is unknown, so callers have to treat 0 apart from a real
     * id.
     */
    public int getNext_id() {
        return next_id;
    }

    public void setNext_id(int next_id) {
        this.next_id = next_id;
    }

    /**
     * Returns the server DisPlayType, not the row-layout Type; the row layout is read with
     * getTypex.
     */
    public DisPlayType getType() {
        return type;
    }

    public void setType(DisPlayType type) {
        this.type = type;
    }

    public Type getTypex() {
        return typex;
    }

    public void setTypex(Type typex) {
        this.typex = typex;
    }

    /**
     * Returns the flag as set by setLive, not a value recomputed from the times.
     */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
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

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
