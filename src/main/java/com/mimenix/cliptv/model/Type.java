/*
 * Content kinds used by Parent's three type fields and Program.
 */
package com.mimenix.cliptv.model;

public enum Type {

    LIVE_CHANNEL,
    LIVE_CHANNEL_SCHEDULE,
    LIVE_CHANNEL_SCHEDULE_RECORDED,
    FILM,
    SHOW,
    CLIP,
    APPLICATION,
    YOUTUBE_CHANNEL,
    OTHER
}
