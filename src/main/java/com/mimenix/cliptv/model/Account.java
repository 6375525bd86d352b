package com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in account, read by Gson from the account replies of the API. Getters are camelCase
 * while the JSON keys are snake_case, so the keys are mapped on the fields.
 */
public class Account implements Serializable {

    /**
     * A numeric String; callers parse it with Integer.parseInt.
     */
    @SerializedName("account_id")
    private String accountId;
    private String phone;
    /**
     * May be null when the account has no package.
     */
    @SerializedName("current_package")
    private PaymentPackage currentPackage;
    /**
     * Epoch seconds.
     */
    @SerializedName("expired_timestamp")
    private long expiredTimeStamp;
    /**
     * 1 when a trial was granted by this sign-in.
     */
    private int first_trial;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public PaymentPackage getCurrentPackage() {
        return currentPackage;
    }

    public void setCurrentPackage(PaymentPackage currentPackage) {
        this.currentPackage = currentPackage;
    }

    public long getExpiredTimeStamp() {
        return expiredTimeStamp;
    }

    public void setExpiredTimeStamp(long expiredTimeStamp) {
        this.expiredTimeStamp = expiredTimeStamp;
    }

    public int getFirst_trial() {
        return first_trial;
    }

    public void setFirst_trial(int first_trial) {
        this.first_trial = first_trial;
    }
}
