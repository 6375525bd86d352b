/*
 * Holds one stream entry read from JSON with Gson: plain, m3u8, DRM and sprite URLs, an asset id,
 * and login, device-limit and DRM flags. There is no logic; accessors return fields as stored. The
 * class enforces no relation between enable_drm, is_drm and url_drm.
 */
package com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamingData implements Serializable {

    /**
     * The JSON key "default" is a Java keyword, so the annotation maps it onto isDefault. The
     * separate is_default String field reads a different key, "is_default", and nothing here keeps
     * the two in sync.
     */
    @SerializedName("default")
    private int isDefault;
    private int require_login;
    private int enable_drm;
    private String url_drm;
    private int is_drm;
    /**
     * Kept as a String rather than an int like the other flags, so callers compare it as text.
     */
    private String over_number_of_device;
    private String url_sprite;
    private String type;
    private String url;
    private String url_m3u8;
    private String is_default;
    private String assetId;


    public String getUrl_drm() {
        return url_drm;
    }

    public void setUrl_drm(String url_drm) {
        this.url_drm = url_drm;
    }

    public int getEnable_drm() {
        return enable_drm;
    }

    public void setEnable_drm(int enable_drm) {
        this.enable_drm = enable_drm;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getIs_drm() {
        return is_drm;
    }

    public void setIs_drm(int is_drm) {
        this.is_drm = is_drm;
    }

    public String getUrl_sprite() {
        return url_sprite;
    }

    public void setUrl_sprite(String url_sprite) {
        this.url_sprite = url_sprite;
    }

    public StreamingData() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_m3u8() {
        return url_m3u8;
    }

    public void setUrl_m3u8(String url_m3u8) {
        this.url_m3u8 = url_m3u8;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getRequire_login() {
        return require_login;
    }

    public void setRequire_login(int require_login) {
        this.require_login = require_login;
    }

    public String getOver_number_of_device() {
        return over_number_of_device;
    }

    public void setOver_number_of_device(String over_number_of_device) {
        this.over_number_of_device = over_number_of_device;
    }
}
