/*
 * Keeps one user's playback choices for one film as a row of the ActiveAndroid table
 * vod_setting_model: the chosen sound, profile and subtitle stream values, a sound position and a
 * current profile. Callers fill it through the constructor or the setters and persist it through
 * the inherited Model methods. Finding the row for a given user and film is left to queries made
 * elsewhere.
 */
package com.mimenix.cliptv.data.local.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "vod_setting_model")
public class VodSettingModel extends Model {

    @Column(name = "user_id")
    private int userId;

    @Column(name = "film_id")
    private int filmId;

    @Column(name = "sound_stream")
    private String soundStream;

    @Column(name = "profile_stream")
    private String profileStream;

    @Column(name = "sub_stream")
    private String subStream;

    /**
     * Starts at -1, so a row built with the no-argument constructor reads -1 here until
     * setCurentSoundPos is called.
     */
    @Column(name = "curent_sound_pos")
    private int curentSoundPos=-1;

    @Column(name = "curent_profile")
    private String curentProfile;


    /**
     * ActiveAndroid uses this no-argument constructor when it builds instances from stored rows,
     * so it must stay.
     */
    public VodSettingModel() {
    }

    /**
     * curentProfile is not among the arguments, so it stays null until setCurentProfile is called.
     */
    public VodSettingModel(int userId, int filmId, String soundStream, String profileStream, String subStream, int curentPos) {
        this.userId = userId;
        this.filmId = filmId;
        this.soundStream = soundStream;
        this.profileStream = profileStream;
        this.subStream = subStream;
        this.curentSoundPos = curentPos;
    }

    public String getCurentProfile() {
        return curentProfile;
    }

    public void setCurentProfile(String curentProfile) {
        this.curentProfile = curentProfile;
    }

    public int getCurentSoundPos() {
        return curentSoundPos;
    }

    public void setCurentSoundPos(int curentSoundPos) {
        this.curentSoundPos = curentSoundPos;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFilmId() {
        return filmId;
    }

    public void setFilmId(int filmId) {
        this.filmId = filmId;
    }

    public String getSoundStream() {
        return soundStream;
    }

    public void setSoundStream(String soundStream) {
        this.soundStream = soundStream;
    }

    public String getProfileStream() {
        return profileStream;
    }

    public void setProfileStream(String profileStream) {
        this.profileStream = profileStream;
    }

    public String getSubStream() {
        return subStream;
    }

    public void setSubStream(String subStream) {
        this.subStream = subStream;
    }

}
