/*
 * Holds configuration keys, each paired with the fallback value passed alongside it when JoyNetSDK
 * reads that key through PropertyUtil.getConfig.
 */
package com.talritia.netsdk;

public class Constant {
    public static final String User_Center = "userCenter";
    public static final String User_Center_Default = "https://netuser.example/user/";

    public static final String RealName_Url = "realNameUrl";
    public static final String RealName_Url_Default = "https://netuser.example/valid/";

    public static final String AddictedFlag_Default = "https://netcheck.example/arpg/api/game_anti_indulge";

    public static final String OrderUrl = "orderUrl";
    public static final String OrderUrl_Default = "https://netuser.example/order/jmpay";

    /**
     * JoyNetSDK.init turns the floating view on only when this setting reads exactly "1", so the
     * default "0" leaves it off.
     */
    public static final String ShowFloat = "showFloat";
    public static final String ShowFloat_Default = "0";
}
