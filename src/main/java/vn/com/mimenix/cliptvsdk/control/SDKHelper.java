/*
 * Wraps the SDK's network calls for phone login, OTP confirmation, token refresh, change of phone
 * number and buying a package with a prepaid card. Each public method builds a signed parameter
 * map with a private helper and creates a RequestAPI client for its base URL. It hands the call to
 * RequestLoader with a callback, and the callback turns the VegaObject reply into a listener
 * result. Login, confirm and card payment first fetch a salt, then use flatMap to chain the real
 * call, whose signature includes that salt. A successful confirm or refresh parses the account
 * JSON, stores it on the SDK singleton and persists it in preferences. Card payment reads the
 * stored access token, so a call after a refresh uses the refreshed token.
 */
package vn.com.mimenix.cliptvsdk.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.LogUtil;
import com.vn.mimenix.base.util.VLog;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

import rx.Observable;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.SDKClipTV;
import vn.com.mimenix.cliptvsdk.api.RequestAPI;
import vn.com.mimenix.cliptvsdk.callback.SDKAddPackageListener;
import vn.com.mimenix.cliptvsdk.callback.SDKChangePhoneListener;
import vn.com.mimenix.cliptvsdk.callback.SDKConfirmLoginListener;
import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.callback.SDKRefreshTokenListener;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.model.SDKCardObject;
import vn.com.mimenix.cliptvsdk.util.GAUtil;
import vn.com.mimenix.cliptvsdk.util.NetworkUtil;
import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;
import vn.com.mimenix.cliptvsdk.util.SDKUtils;

/**
 * Static-only helper: it holds no state of its own, and every shared value lives in the SDK
 * singleton's mAccount or in PreferenceUtil.
 */
public class SDKHelper {

    /**
     * Card issuers a caller can pass in an SDKCardObject; getItemAddCard maps each constant to a
     * numeric string code that is sent to the server.
     */
    public enum SDKCardType {
        VIETTEL,
        MOBIFONE,
        VINAPHONE,
        VCOIN,
        VIETNAMMOBILE,
        SFONE,
        GATE,
        MEGACARD,
        BIT,
        VEGACARD
    }

    /**
     * Product categories; no method in this class reads them.
     */
    public enum SDKProductType {
        GOICUOC,
        SACHBAO,
        TAPCHI,
        TRUYENTRANH,
        VATPHAM,
        VIDEO,
        AUDIO
    }

    /**
     * Refresh token account
     */
    public static void refreshToken(final Context ctx, final SDKRefreshTokenListener listener) {
        // Built before the client so the request carries the stored refresh token and a fresh
        // request_time.
        HashMap<String, String> params = paramsRefreshToken(ctx);
        // A new client is created on every call; none is cached between requests.
        RequestAPI api = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
        // A single call with no salt step, unlike login, confirm and card payment.
        new RequestLoader.Builder().api(api.refreshToken(params)).callback(new RequestLoader.CallBack<VegaObject<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                // On a transport failure the listener gets -404, the stack trace text as its
                // message and no account.
                listener.onResult(-404, LogUtil.getExceptionStackTrace(t), null);
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                SDKAccountObject account = null;
                // Only a code of 0 counts as success; ctx must be non-null because the preference
                // writes need it.
                if (result != null && result.getCode() == 0 && ctx != null) {
                    // The data field carries the account as a JSON string, and that string is
                    // parsed into SDKAccountObject.
                    account = new Gson().fromJson(result.getData(), SDKAccountObject.class);
                    SDKClipTV.getInstance().mAccount = account;
                    PreferenceUtil.savePhoneNumber(ctx, account.phone);
                    PreferenceUtil.saveAccessToken(ctx, account.mAccessToken);
                    PreferenceUtil.saveAccountInformation(ctx, result.getData());
                }
                // Always called exactly once on finish: the server code and message if a result
                // arrived, otherwise -404 and null; the account is null unless the code was 0.
                listener.onResult(result != null ? result.getCode() : -404, result != null ? result.getMessage() : null, account);
            }
        }).container(ctx).build();
    }

    /**
     * SDKConfirm Login
     */
    public static void SDKConfirmLogin(final Context ctx, final String phone, final String otp, final SDKConfirmLoginListener onConfirm) {
        // The same client serves both the salt request and the confirm request.
        RequestAPI api_salt = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
        // The salt reply's data is passed as the salt into getItemConfirm, so the confirm request
        // cannot be built until the salt request has returned.
        Observable<VegaObject<String>> flat = api_salt.getSalt(getItemSalt(ctx, phone)).flatMap(salt -> api_salt.confirm(getItemConfirm(ctx, phone, otp, salt.getData())));
        new RequestLoader.Builder().api(flat).callback(new RequestLoader.CallBack<VegaObject<String>>() {
            @Override
            public void onStart() {
                // The analytics label joins the phone and the network class with dashes, for
                // example "0901-4G".
                String label = phone + "-" + NetworkUtil.getNetworkClass(ctx);
                GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập mã OTP - Trước khi gọi API", label);
            }

            @Override
            public void onError(Throwable t) {
                // Without a context neither the listener nor analytics is called, because the
                // error string is a resource.
                if (ctx != null) {
                    onConfirm.onResult(-404, ctx.getString(R.string.error_to_connect_server), null);
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + LogUtil.getExceptionStackTrace(t);
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập mã OTP - Sau khi gọi API", label);
                }
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                SDKAccountObject account = null;
                // Same success handling as refreshToken: it replaces the singleton account and
                // persists phone, token and raw JSON, then logs code and message.
                if (result != null && result.getCode() == 0 && ctx != null) {
                    account = new Gson().fromJson(result.getData(), SDKAccountObject.class);
                    SDKClipTV.getInstance().mAccount = account;
                    PreferenceUtil.savePhoneNumber(ctx, account.phone);
                    PreferenceUtil.saveAccessToken(ctx, account.mAccessToken);
                    PreferenceUtil.saveAccountInformation(ctx, result.getData());
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + result.getCode() + "-" + result.getMessage();
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập mã OTP - Sau khi gọi API", label);
                } else {
                    // This branch also covers a non-null result with a non-zero code, yet its
                    // label still says "result null".
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + "result null";
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập mã OTP - Sau khi gọi API", label);
                }
                // The listener receives the server code even on failure, so callers must check
                // code == 0 rather than account != null alone.
                onConfirm.onResult(result != null ? result.getCode() : -404, result != null ? result.getMessage() : null, account);
            }
        }).container(ctx).build();
    }

    /**
     * Add pack
     */
    public static void SDKAddPackageByCard(final Context ctx, final SDKAccountObject account, final SDKCardObject card, final String package_id, final SDKAddPackageListener onListener) {
        // The account's mName is used as the phone for the salt request and inside the card data,
        // so it must be non-empty.
        if (account != null && account.mName != null && !account.mName.isEmpty()) {
            final String phone = account.mName;
            // Payment uses its own base URL; only the salt comes from the auth client.
            RequestAPI api = new ApiService.Builder().baseUrl("https://payment.service.example/").logging(false).build().create(RequestAPI.class);
            RequestAPI api_salt = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
            // The card request waits for the salt, and getItemAddCard signs the card data together
            // with that salt.
            Observable<VegaObject<String>> flat = api_salt.getSalt(getItemSalt(ctx, phone)).flatMap(salt -> api.addCard(getItemAddCard(ctx, account, card, package_id, salt.getData())));
            new RequestLoader.Builder().api(flat).callback(new RequestLoader.CallBack<VegaObject<String>>() {
                @Override
                public void onStart() {
                    // The label joins phone, network class, card type and serial, for example
                    // "0901-4G-VIETTEL-456".
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + card.getCardType().toString() + "-" + card.getCardSerial();
                    GAUtil.getInstant(ctx).sendEvent("Thanh Toán SDK", "Thẻ điện thoại - Trước khi gọi API", label);
                }

                @Override
                public void onError(Throwable t) {
                    VLog.e("error", t.toString());
                    // Both ctx and a listener are needed here; if either is missing the error is
                    // only logged through VLog.
                    if (ctx != null && onListener != null) {
                        onListener.onResult(-404, ctx.getString(R.string.error_to_connect_server), "");
                        Toast.makeText(ctx, LogUtil.getExceptionStackTrace(t), Toast.LENGTH_LONG).show();
                        String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + card.getCardType().toString() + "-" + card.getCardSerial() + "-" + LogUtil.getExceptionStackTrace(t);
                        GAUtil.getInstant(ctx).sendEvent("Thanh Toán SDK", "Thẻ điện thoại - Sau khi gọi API", label);
                    }
                }

                @Override
                public void onFinish(VegaObject<String> result) {
                    // When the result is null, neither the listener nor analytics is called.
                    if (result != null) {
                        // Any code other than -203, success or failure, goes straight to the
                        // listener with the server's data string.
                        if (result.getCode() != -203) {
                            if (onListener != null) {
                                onListener.onResult(result.getCode(), result.getMessage(), result.getData());
                            }
                        } else {
                            // token expired: refresh it and retry with the new account
                            SDKHelper.refreshToken(ctx, new SDKRefreshTokenListener() {
                                @Override
                                public void onResult(int code, String message, SDKAccountObject account) {
                                    // A successful refresh starts the whole payment again,
                                    // including a new salt, with the refreshed account; the token
                                    // is re-read from preferences, where refreshToken just saved
                                    // it.
                                    if (code == 0) {
                                        // If the refreshed account has no mName, this call ends in
                                        // the -999 branch below.
                                        SDKHelper.SDKAddPackageByCard(ctx, account, card, package_id, onListener);
                                    } else if (onListener != null) {
                                        onListener.onResult(code, message, "");
                                    }
                                }
                            });
                        }
                        // This analytics event lies outside the -203 check, so it is sent for the
                        // -203 reply as well as for the retried call.
                        String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + card.getCardType().toString() + "-" + card.getCardSerial() + "-" + result.getCode() + "-" + result.getMessage();
                        GAUtil.getInstant(ctx).sendEvent("Thanh Toán SDK", "Thẻ điện thoại - Sau khi gọi API", label);
                    }
                }
            }).container(ctx).build();
        } else {
            // Reached with no network call when there is no account or mName is null or empty; it
            // reports -999 with the not_login string.
            onListener.onResult(-999, ctx.getString(R.string.not_login), "");
        }
    }


    /**
     * login by phone number
     */
    public static void SDKLoginByPhone(final Context ctx, final String phone, final SDKLoginByPhoneListener onLogin) {
        RequestAPI api_salt = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
        // Salt first, then getOtp with that salt; success here only means an OTP was requested,
        // and no account data is read from the reply.
        Observable<VegaObject<String>> flat = api_salt.getSalt(getItemSalt(ctx, phone)).flatMap(salt -> api_salt.getOtp(getItemAuthen(ctx, phone, salt.getData())));
        new RequestLoader.Builder().api(flat).callback(new RequestLoader.CallBack<VegaObject<String>>() {
            @Override
            public void onStart() {
                String label = phone + "-" + NetworkUtil.getNetworkClass(ctx);
                GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập điện thoại - Trước khi gọi API", label);
            }

            @Override
            public void onError(Throwable t) {
                if (ctx != null) {
                    onLogin.onResult(-404, ctx.getString(R.string.error_to_connect_server));
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + LogUtil.getExceptionStackTrace(t);
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập điện thoại - Sau khi gọi API", label);
                }
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                // Unlike confirm, this listener takes no account, only the code and message.
                if (result != null) {
                    onLogin.onResult(result.getCode(), result.getMessage());
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "-" + result.getCode() + "-" + result.getMessage();
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập điện thoại - Sau khi gọi API", label);
                } else {
                    // A null result is reported the same way as a connection error: -404 with the
                    // error_to_connect_server string.
                    onLogin.onResult(-404, ctx.getString(R.string.error_to_connect_server));
                    String label = phone + "-" + NetworkUtil.getNetworkClass(ctx) + "result null";
                    GAUtil.getInstant(ctx).sendEvent("Đăng nhập", "Nhập điện thoại - Sau khi gọi API", label);
                }
            }
        }).container(ctx).build();
    }

    /**
     * send otp to change phone number
     *
     * @param phoneNumber new phone number
     */
    public static void sendOtpChangePhone(final Context ctx, final SDKAccountObject account, final String phoneNumber, final SDKChangePhoneListener onChangePhone) {
        // With a null account no request is made and the listener is not called.
        if (account != null) {
            RequestAPI api = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
            // No salt step: the request is signed from the new phone number and the account's
            // mIdentityCard alone.
            Observable<VegaObject<String>> flat = api.sendOtpChangePhone(sendOtpChangePhoneParam(ctx, account.mIdentityCard, phoneNumber));
            new RequestLoader.Builder().api(flat).callback(new RequestLoader.CallBack<VegaObject<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable t) {
                    if (ctx != null) {
                        onChangePhone.onResult(false, "Có lỗi trong quá trình kết nối tới server");
                        Toast.makeText(ctx, LogUtil.getExceptionStackTrace(t), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFinish(VegaObject<String> result) {
                    // Success is true only for code 0; a null result falls back to the
                    // error_to_connect_server string as the message.
                    onChangePhone.onResult(result != null && result.getCode() == 0, result != null ? result.getMessage() : ctx.getString(R.string.error_to_connect_server));
                }
            }).container(ctx).build();
        }
    }

    /**
     * check otp change phone number
     */
    public static void verifyOtpChangePhone(final Context ctx, final SDKAccountObject account, String newPhoneNumber, String newOtp, String oldOtp, final SDKChangePhoneListener onChangePhone) {
        RequestAPI api = new ApiService.Builder().baseUrl("https://auth.service.example/").logging(false).build().create(RequestAPI.class);
        // Reads account.mIdentityCard directly, so the account must be non-null here.
        Observable<VegaObject<String>> flat = api.verifyOtpChangePhone(verifyOtpChangePhoneParam(ctx, newPhoneNumber, newOtp, oldOtp, account.mIdentityCard));
        new RequestLoader.Builder().api(flat).callback(new RequestLoader.CallBack<VegaObject<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                if (ctx != null) {
                    onChangePhone.onResult(false, "Có lỗi trong quá trình kết nối tới server.");
                    Toast.makeText(ctx, LogUtil.getExceptionStackTrace(t), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish(VegaObject<String> result) {
                // Same mapping as sendOtpChangePhone: true only when the code is 0.
                onChangePhone.onResult(result != null && result.getCode() == 0, result != null ? result.getMessage() : ctx.getString(R.string.error_to_connect_server));
            }
        }).container(ctx).build();
    }

    /**
     * The plain data is "phone|cmt", for example "0902|123" for phone "0902" and cmt "123".
     */
    private static HashMap<String, String> sendOtpChangePhoneParam(Context ctx, String cmt, String phoneNumber) {
        String paramData = phoneNumber + "|" + cmt;
        String request_time = SDKUtils.getCurrentTime();
        HashMap<String, String> itemSendOtp = new HashMap<>();
        itemSendOtp.put("client_key", ctx.getString(R.string.client_key));
        itemSendOtp.put("data", SDKUtils.getData(ctx, paramData, true));
        // The signature covers the output of getData(..., false) and request_time, while the data
        // field holds the getData(..., true) form of the same string.
        itemSendOtp.put("sign", SDKUtils.getSignCurrentimeBefore(ctx, SDKUtils.getData(ctx, paramData, false), request_time));
        itemSendOtp.put("request_time", request_time);
        itemSendOtp.put("access_token", PreferenceUtil.getAccessToken(ctx));
        itemSendOtp.put("mode", "client");
        return itemSendOtp;
    }

    private static HashMap<String, String> verifyOtpChangePhoneParam(Context ctx, String phoneNumber, String newOtp, String oldOtp, String cmt) {
        String paramData = phoneNumber + "|" + newOtp + "|" + oldOtp + "|" + cmt;
        String request_time = SDKUtils.getCurrentTime();
        HashMap<String, String> itemSendOtp = new HashMap<>();
        itemSendOtp.put("client_key", ctx.getString(R.string.client_key));
        itemSendOtp.put("data", SDKUtils.getData(ctx, paramData, true));
        itemSendOtp.put("sign", SDKUtils.getSignCurrentimeBefore(ctx, SDKUtils.getData(ctx, paramData, false), request_time));
        itemSendOtp.put("request_time", request_time);
        itemSendOtp.put("access_token", PreferenceUtil.getAccessToken(ctx));
        itemSendOtp.put("mode", "client");
        return itemSendOtp;
    }

    /**
     * Builds the salt request that login, confirm and card payment send before their main call; it
     * takes no access token.
     */
    private static HashMap<String, String> getItemSalt(Context ctx, String accountName) {
        String paramData = accountName;
        String request_time = SDKUtils.getCurrentTime();
        HashMap<String, String> itemSalt = new HashMap<>();
        itemSalt.put("client_key", ctx.getString(R.string.client_key));
        itemSalt.put("data", SDKUtils.getData(ctx, paramData, true));
        // Unlike the other builders, this one signs the raw account name instead of the
        // getData(..., false) form.
        itemSalt.put("sign", SDKUtils.getSignCurrentimeBefore(ctx, paramData, request_time));
        itemSalt.put("request_time", request_time);
        itemSalt.put("mode", "client");
        return itemSalt;
    }

    /**
     * get data params send otp (login)
     *
     * @param ctx    : Context
     * @param mobile : so phone
     * @param salt   : mã salt
     * @return : params
     */
    private static HashMap<String, String> getItemAuthen(Context ctx, String mobile, String salt) {
        // The data is just the phone number; the salt enters only through the signature.
        String paramData = mobile;
        String request_time = SDKUtils.getCurrentTime();
        // Sign input is the getData(..., false) form of the mobile number plus "|" and the salt,
        // then passed to getSign with request_time.
        String paramSign = SDKUtils.getData(ctx, paramData, false) + "|" + salt;
        HashMap<String, String> itemAuthen = new HashMap<>();
        itemAuthen.put("client_key", ctx.getString(R.string.client_key));
        itemAuthen.put("data", SDKUtils.getData(ctx, paramData, true));
        itemAuthen.put("sign", SDKUtils.getSign(ctx, paramSign, request_time));
        itemAuthen.put("request_time", request_time);
        itemAuthen.put("mode", "client");
        return itemAuthen;
    }

    /**
     * Besides the signed data it adds device and partner identifiers taken from string resources,
     * read at call time.
     */
    private static HashMap<String, String> getItemConfirm(Context ctx, String phone, String otp, String salt) {
        HashMap<String, String> itemConfirm = new HashMap<>();
        String paramData = phone + "|" + otp;
        // For phone "0901" and OTP "1234", the data is "0901|1234" and the sign input is
        // getData(ctx, "0901|1234", false) + "|" + salt.
        String paramSign = SDKUtils.getData(ctx, paramData, false) + "|" + salt;
        String request_time = SDKUtils.getCurrentTime();
        itemConfirm.put("client_key", ctx.getString(R.string.client_key));
        itemConfirm.put("data", SDKUtils.getData(ctx, paramData, true));
        itemConfirm.put("sign", SDKUtils.getSign(ctx, paramSign, request_time));
        itemConfirm.put("request_time", request_time);
        // The keys below must match the server's field names exactly, including their casing and
        // spelling.
        itemConfirm.put("DeviceId", SDKUtils.getDeviceId(ctx));
        itemConfirm.put("PartnerId", ctx.getString(R.string.partnerid));
        itemConfirm.put("Refcode", ctx.getString(R.string.refcode));
        itemConfirm.put("AppId", ctx.getString(R.string.appid));
        itemConfirm.put("MerchanrId", ctx.getString(R.string.merchantid));
        itemConfirm.put("Ads_CampaignId", ctx.getString(R.string.ads_campaignid));
        itemConfirm.put("Ads_ChannelId", ctx.getString(R.string.ads_channelid));
        itemConfirm.put("Platform", ctx.getString(R.string.platform));
        itemConfirm.put("IosVersion", ctx.getString(R.string.iosversion));
        itemConfirm.put("mode", "client");
        return itemConfirm;
    }

    /**
     * Builds the card payment request; package_id is sent as roleId, and fields this SDK does not
     * use go out as fixed values or empty strings.
     */
    private static HashMap<String, String> getItemAddCard(Context ctx, SDKAccountObject account, SDKCardObject card, String package_id, String salt) {
        HashMap<String, String> itemCard = new HashMap<>();
        // Stays empty if the card type matches no case, and the data then has an empty type slot,
        // for example "123|456||0901".
        String cardType = "";
        switch (card.getCardType()) {
            case VIETTEL:
                cardType = "1";
                break;
            case VINAPHONE:
                cardType = "2";
                break;
            case MOBIFONE:
                cardType = "3";
                break;
            case VCOIN:
                cardType = "4";
                break;
            case VIETNAMMOBILE:
                cardType = "5";
                break;
            case SFONE:
                cardType = "6";
                break;
            case GATE:
                cardType = "7";
                break;
            case MEGACARD:
                cardType = "8";
                break;
            case BIT:
                cardType = "9";
                break;
            case VEGACARD:
                cardType = "10";
                break;
            default:
                break;
        }
        // For code "123", serial "456", VINAPHONE (code "2") and mName "0901", the data is
        // "123|456|2|0901".
        String paramData = card.getCardCode() + "|" + card.getCardSerial() + "|" + cardType + "|" + account.mName;
        // Salted exactly like getItemConfirm: the getData(..., false) form, then "|" and the salt.
        String paramSign = SDKUtils.getData(ctx, paramData, false) + "|" + salt;
        String request_time = SDKUtils.getCurrentTime();
        itemCard.put("client_key", ctx.getString(R.string.client_key));
        // The token is read from preferences at build time, so after refreshToken saves a new one,
        // the retry uses it.
        itemCard.put("access_token", PreferenceUtil.getAccessToken(ctx));
        itemCard.put("data", SDKUtils.getData(ctx, paramData, true));
        itemCard.put("sign", SDKUtils.getSign(ctx, paramSign, request_time));
        itemCard.put("request_time", request_time);
        itemCard.put("DeviceId", SDKUtils.getDeviceId(ctx));
        itemCard.put("PartnerId", ctx.getString(R.string.partnerid));
        itemCard.put("Refcode", ctx.getString(R.string.refcode));
        itemCard.put("AppId", ctx.getString(R.string.appid));
        itemCard.put("MerchanrId", ctx.getString(R.string.merchantid));
        itemCard.put("ServerId", "0");
        // The chosen package id travels in roleId; ServerId is fixed at "0".
        itemCard.put("roleId", package_id);
        itemCard.put("roleName", "");
        itemCard.put("Os", "");
        itemCard.put("Player", "");
        itemCard.put("client_type", "G");
        itemCard.put("ext_game", "");
        itemCard.put("mode", "client");
        return itemCard;
    }

    /**
     * get data params refresh token
     *
     * @param ctx    : Context
     * @return : params
     */
    private static HashMap<String, String> paramsRefreshToken(Context ctx) {
        // Carries no user-specific data: getDataDefault supplies the payload, and the stored
        // refresh token identifies the session.
        String request_time = SDKUtils.getCurrentTime();
        HashMap<String, String> itemAuthen = new HashMap<>();
        itemAuthen.put("client_key", ctx.getString(R.string.client_key));
        // As in the OTP builders, the data field uses the getDataDefault(..., true) form and the
        // signature uses the (..., false) form.
        itemAuthen.put("data", SDKUtils.getDataDefault(ctx, true));
        itemAuthen.put("sign", SDKUtils.getSignCurrentimeBefore(ctx, SDKUtils.getDataDefault(ctx, false), request_time));
        itemAuthen.put("request_time", request_time);
        // Taken from preferences; no method in this class writes the refresh token.
        itemAuthen.put("refresh_token", PreferenceUtil.getRefreshToken(ctx));
        itemAuthen.put("mode", "client");
        return itemAuthen;
    }
}
