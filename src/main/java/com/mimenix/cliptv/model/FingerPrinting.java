/*
 * Holds two ints and a warning message with plain getters and setters. Nothing here checks the
 * values or links them to one another.
 */
package com.mimenix.cliptv.model;

public class FingerPrinting {

    /**
     * Stored as ints rather than booleans, so any number, not only 0 or 1, is accepted.
     */
    private int enable_finger_printing;
    private int exist_in_blacklist;
    private String warning_message;

    public int getEnable_finger_printing() {
        return enable_finger_printing;
    }

    public void setEnable_finger_printing(int enable_finger_printing) {
        this.enable_finger_printing = enable_finger_printing;
    }

    public int getExist_in_blacklist() {
        return exist_in_blacklist;
    }

    public void setExist_in_blacklist(int exist_in_blacklist) {
        this.exist_in_blacklist = exist_in_blacklist;
    }

    public String getWarning_message() {
        return warning_message;
    }

    public void setWarning_message(String warning_message) {
        this.warning_message = warning_message;
    }
}
