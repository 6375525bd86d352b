/*
 * Names display kinds as plain constants with no values or behaviour.
 */
package com.mimenix.cliptv.model;

public enum DisPlayType {
    MENU_CONTENT,
    IMAGE_LANDSCAPE, // thumb landscape
    MENU_CONTENT_BACKGROUND,
    MENU_SEARCH,
    MENU_APPLICATION,
    MENU_GAME_APPLICATION,
    MENU_SETTING,
    MENU_EXIT,
    LIVE_CHANNEL_SCHEDULE
}
