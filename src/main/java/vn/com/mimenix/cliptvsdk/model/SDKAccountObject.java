/*
 * Holds one account record as Gson maps it from JSON. Every field is a String, and the
 * @SerializedName keys give the JSON names, which often differ from the Java names. PreferenceUtil
 * parses stored JSON into this type.
 */
package vn.com.mimenix.cliptvsdk.model;

import com.google.gson.annotations.SerializedName;

public class SDKAccountObject {
    @SerializedName("accountid")
    public String mAccountId;

    @SerializedName("fullname")
    public String mFullName;

    @SerializedName("name")
    public String mName;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("OriginalId")
    public String mOriginalId;

    @SerializedName("createdate")
    public String mCreateDate;

    @SerializedName("IsVerify")
    public String mIsVerify;

    @SerializedName("listchange")
    public String mListChange;

    @SerializedName("verifyemailstatus")
    public String mVerifyEmailStatus;

    @SerializedName("verifymobilestatus")
    public String mVerifyMobileStatus;

    @SerializedName("mobile")
    public String phone;

    @SerializedName("access_token")
    public String mAccessToken;

    @SerializedName("refresh_token")
    public String mRefreshToken;

    @SerializedName("identity_card")
    public String mIdentityCard;

    @SerializedName("address")
    public String address;
    public String email;

}
