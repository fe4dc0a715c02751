/*
 * Shared constant string keys and default values for stored ad settings, plus a server URL.
 */
package com.solvofen.slendrinacellarmaps.utils;

public class Constants {

    /**
     * Name of the preferences store that the keys below are meant for.
     */
    public static final String _PREFS = "PREF_YR_VD_CHNL";

    public static final String _PREFS_ADMOB_BANNER_ENABLE = "ADMOBBANNERENABLE";
    public static final String _PREFS_ADMOB_INTERTITIAL_ENABLE = "ADMOBINTERENABLE";
    public static final String _PREFS_ADMOB_APP_ID = "ADMOBAPPID";
    public static final String _PREFS_ADMOB_BANNER_ID = "ADMOBBANNERID";
    public static final String _PREFS_ADMOB_INTERTITIAL_ID = "ADMOBINTERTITIALID";
    public static final String _PREFS_ADMOB_REWARD_ID = "REWARDID";
    public static final String _PREFS_ADMOB_INTERTITIAL_COUNT = "ADMOBINTERTITIALCOUNT";

    /**
     * Each _PREFS_DEFAULT_ constant pairs with the key of the same suffix, such as
     * _PREFS_DEFAULT_ADMOB_BANNER_ID with _PREFS_ADMOB_BANNER_ID.
     */
    public static final String _PREFS_DEFAULT_ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String _PREFS_DEFAULT_ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String _PREFS_DEFAULT_ADMOB_INTERTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String _PREFS_DEFAULT_ADMOB_REWARD_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The interstitial count is the only numeric setting here, and it defaults to 1.
     */
    public static final int _PREFS_DEFAULT_ADMOB_INTERTITIAL_COUNT = 1;


    public static final String URL = "http://maps.example/slendrina/data.php";

}
