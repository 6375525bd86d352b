/*
 * Stores the account JSON, a phone number and the access and refresh tokens in one private
 * SharedPreferences file named "save information", each under its own key. Every save uses commit,
 * so the value is written before the call returns. getAccountInformation parses the stored JSON
 * into SDKAccountObject with Gson. If that parse throws, it falls back to JSON stored under
 * "vega_user" in the default preferences.
 */
package vn.com.mimenix.cliptvsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

public class PreferenceUtil {

    /**
     * save object account
     */
    public static void saveAccountInformation(Context act, String account){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorRemenber = getRemember.edit();
        editorRemenber.putString("save account information",account);
        // commit blocks until the write finishes and returns a success flag, which this method
        // does not check.
        editorRemenber.commit();
    }

    public static void savePhoneNumber(Context act, String phone){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorRemenber = getRemember.edit();
        editorRemenber.putString("phone number",phone);
        editorRemenber.commit();
    }

    /**
     * get object account from pref
     */
    public static SDKAccountObject getAccountInformation(Context act) {
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        // A missing key yields "", so when nothing has been saved the method returns null without
        // parsing.
        String account = getRemember.getString("save account information", "");
        SDKAccountObject obj = null;
        if (!account.isEmpty()) {
            try {
                Gson gson = new Gson();
                // Any JSON keys absent from the stored string leave the matching fields null in
                // the result.
                obj = gson.fromJson(account, SDKAccountObject.class);
            } catch (Exception e) {
                e.printStackTrace();
                // The code reaches this fallback only when the primary JSON is non-empty and Gson
                // throws. An exception from the second parse is not caught here and propagates to
                // the caller.
                SharedPreferences getAccountPref = PreferenceManager.getDefaultSharedPreferences(act);
                String PREF_USER = "vega_user";
                String accountString = getAccountPref.getString(PREF_USER, "");
                if (!accountString.isEmpty()) {
                    Gson gson = new Gson();
                    obj = gson.fromJson(accountString, SDKAccountObject.class);
                }
            }
        }
        return obj;
    }

    /**
     * save access token
     */
    public static void saveAccessToken(Context act, String accesstoken){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorRemenber = getRemember.edit();
        editorRemenber.putString("save access token",accesstoken);
        editorRemenber.commit();
    }

    /**
     * get access token from pref
     */
    public static String getAccessToken(Context act){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        // Returns "" rather than null when no access token has been saved.
        return getRemember.getString("save access token", "");
    }

    /**
     * save refresh token
     */
    public static void saveRefreshToken(Context act, String refreshtoken){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorRemenber = getRemember.edit();
        editorRemenber.putString("save refresh token",refreshtoken);
        editorRemenber.commit();
    }

    /**
     * get refresh token from pref
     */
    public static String getRefreshToken(Context act){
        SharedPreferences getRemember = act.getSharedPreferences("save information", Context.MODE_PRIVATE);
        // Like getAccessToken, this returns "" when no refresh token has been stored.
        return getRemember.getString("save refresh token", "");
    }
}
