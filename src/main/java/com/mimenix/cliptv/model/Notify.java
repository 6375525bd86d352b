/*
 * Notification entry that binds to NotifyItemView in lists, one new binder per getViewBinder call.
 * When the class reads the unread-counter reply, every field but total stays at 0 or null.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.setting.notify.NotifyItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * A notification. The unread counter reply uses only total.
 */
public class Notify implements IViewBinder, Serializable {

    private int id;
    private String title;
    private String description;
    /**
     * Display text; not parsed here.
     */
    private String created_time;
    /**
     * 1 means read.
     */
    private int is_read;
    /**
     * 0 when the reply leaves it out, which reads the same as no unread notifications.
     */
    private int total;

    // Local only: the position in the list.
    private int pos;

    @Override
    public DataBinder getViewBinder() {
        // Builds a fresh binder each time rather than reusing one.
        return new NotifyItemView(this);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
