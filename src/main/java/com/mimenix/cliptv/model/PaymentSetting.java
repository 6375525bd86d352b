/*
 * Serializable holder for one HTML promotion text, brief_promotion, which stays null until set.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

public class PaymentSetting implements Serializable {

    /**
     * HTML text.
     */
    private String brief_promotion;

    public String getBrief_promotion() {
        return brief_promotion;
    }

    public void setBrief_promotion(String brief_promotion) {
        this.brief_promotion = brief_promotion;
    }
}
