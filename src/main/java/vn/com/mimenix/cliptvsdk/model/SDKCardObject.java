package vn.com.mimenix.cliptvsdk.model;

import vn.com.mimenix.cliptvsdk.control.SDKHelper;

/**
 * A scratch card used to pay for a package: its code, serial and issuer.
 */
public class SDKCardObject {
    private String cardCode;
    private String cardSerial;
    private SDKHelper.SDKCardType cardType;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public SDKHelper.SDKCardType getCardType() {
        return cardType;
    }

    public void setCardType(SDKHelper.SDKCardType cardType) {
        this.cardType = cardType;
    }
}
