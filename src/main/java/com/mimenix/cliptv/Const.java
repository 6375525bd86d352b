/*
 * App-wide constants: payment package codes, package type and platform labels, two feature flags,
 * and the launcher and app agencies. The string and flag fields are not final, so code can
 * reassign them.
 */
package com.mimenix.cliptv;

public class Const {
    public static String PACKAGE_CODE_DUNG_THU  = "DT";
    public static String PACKAGE_CODE_CO_BAN    = "CB";
    public static String PACKAGE_CODE_TIET_KIEM = "TK";
    public static String PACKAGE_CODE_GIA_DINH  = "GD";

    public static String PACKAGE_TYPE_TELCO = "telco";
    public static String PACKAGE_TYPE_OTT = "ott";

    public static String PLATFORM_BOX = "box";
    public static String PLATFORM_TV = "smart_tv";

    public static boolean ENABLE_SAVE_PROFILE_SETTING = true;

    public static boolean IS_FOR_SYSTEM_TEST = false;

    public static final Agency AGENCY_LAUNCHER = Agency.AGENCY0;
    public static final Agency AGENCY = Agency.AGENCY5;
}
