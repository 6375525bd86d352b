/*
 * Mutable bag of sign-in fields with a no-argument constructor, accessors and no logic. Every
 * field is a String, the verification flags included, so all values go out as JSON text. Renaming
 * a field changes the key written into the payload.
 */
package com.mimenix.cliptv.model;

/**
 * The sign-in payload. Gson writes it out and the result is sent encrypted, so the field names
 * are the keys the server reads.
 */
public class LoginObject {

    /**
     * Gson by default leaves out null fields, so any field not set here sends no key at all.
     */
    private String account_id;
    private String account_name;
    /**
     * The access and refresh tokens are plain Strings; toString is not overridden, so printing the
     * object shows only the class name and hash, not these values.
     */
    private String access_token;
    private String phone;
    private String email;
    private String username;
    private String fullname;
    /**
     * These flags are Strings, unlike the 0/1 int flags of the other models, so compare them as
     * text.
     */
    private String is_verify_mobile;
    private String is_verify_email;
    private String avatar;
    private String address;
    /**
     * Kept as text; its format is not checked here.
     */
    private String birth_day;
    private String refresh_token;
    private String platform;

    /**
     * All fields start null until set.
     */
    public LoginObject() {
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getIs_verify_mobile() {
        return is_verify_mobile;
    }

    public void setIs_verify_mobile(String is_verify_mobile) {
        this.is_verify_mobile = is_verify_mobile;
    }

    public String getIs_verify_email() {
        return is_verify_email;
    }

    public void setIs_verify_email(String is_verify_email) {
        this.is_verify_email = is_verify_email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = birth_day;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
