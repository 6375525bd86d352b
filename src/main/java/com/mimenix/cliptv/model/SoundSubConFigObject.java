/*
 * Pairs a sound choice from the nested Type enum with a Sub subtitle choice. Inside this class,
 * the nested Type hides the package-level Type.
 */
package com.mimenix.cliptv.model;

public class SoundSubConFigObject {

    public enum Type {
        SOUND_ORIGIN,
        SOUND_PRESENT
    }

    private Type soundConfig;
    private Sub subConfig;

    public Type getSoundConfig() {
        return soundConfig;
    }

    public void setSoundConfig(Type soundConfig) {
        this.soundConfig = soundConfig;
    }

    public Sub getSubConfig() {
        return subConfig;
    }

    public void setSubConfig(Sub subConfig) {
        this.subConfig = subConfig;
    }
}
