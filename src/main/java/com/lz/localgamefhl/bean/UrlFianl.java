/*
 * Collects the app's endpoint addresses and one debug switch as public static final constants.
 * They cover server paths for login, config, account, feedback, vip and pay orders, plus two local
 * asset pages.
 */
package com.lz.localgamefhl.bean;

public class UrlFianl {


    /**
     * This is a compile-time constant, so javac inlines it into every class that reads it.
     * Changing it means recompiling those classes, and branches on it may be removed at compile
     * time.
     */
    public static final boolean isDebug = false;

    public static final String HOST_URL = "https://app.poetry-service.example/";
    /**
     * Constants built as HOST_URL plus a path follow any change to HOST_URL. The ones written as
     * full literals further down, such as USER_INFO and the pay order constants, do not, so a host
     * change must be made in both places.
     */
    public static final String AUTO_LOGIN = HOST_URL+"/webservice/base/AutoLogin.ashx";
    public static final String VERISON_CHECK = HOST_URL+"/webservice/base/VersionCheck.ashx";
    public static final String USER_REGISTER = HOST_URL+"/webservice/base/UserReg.ashx";

    public static final String FHL=HOST_URL+"/miniapp/fhl/fhl.ashx";
    public static final String WX_LOGIN = HOST_URL+"/webservice/base/LoginWeChat.ashx";
    public static final String FEEDBACK=HOST_URL+"/miniapp/com/feedback.ashx";

    public static final String ACCOUNT = HOST_URL+"/webservice/account/account.ashx";
    public static final String USER_INFO = "https://app.poetry-service.example//webservice/account/UserInfo.ashx";
    public static final String LOGINOUT = "https://app.poetry-service.example//webservice/account/LoginOut.ashx";

    public static final String SCENE_LOGIN = HOST_URL+"/webservice/config/sceneConfig.ashx";
    public static final String TEST_HOST_URL = "http://apptest.poetry-service.example/";

    public static final String TONGJI = "https://app.poetry-service.example//webservice/game/tongji.ashx";


    public static final String STARTAPP_CONFIG = "https://app.poetry-service.example//webservice/config/appConfig.ashx";
    public static final String AD_CONFIG = "https://app.poetry-service.example//webservice/config/adConfig.ashx";

    public static final String WXPAY_CREATE_ORDER = "https://app.poetry-service.example//miniapp/com/vip/pay/wx/createOrder.ashx";
    public static final String WXPAY_CREATE_ORDER_QR = "https://app.poetry-service.example//miniapp/com/vip/pay/wx/createOrder_qr.ashx";
    public static final String WXPAY_CHECK_ORDER = "https://app.poetry-service.example//miniapp/com/vip/pay/wx/queryOrder.ashx";

    public static final String ALIPAY_CREATE_ORDER = "https://app.poetry-service.example//miniapp/com/vip/pay/alipay/createOrder.ashx";
    public static final String ALIPAY_CHECK_ORDER = "https://app.poetry-service.example//miniapp/com/vip/pay/alipay/queryOrder.ashx";

    public static final String VIP = "https://app.poetry-service.example//miniapp/com/vip/vip.ashx";
    public static final String VIP_XIEYI =HOST_URL+"/miniapp/com/page/vip_fwxy.aspx";

    public static final String USER_ZHENGCE="file:///android_asset/yinsizhengce.html";
    public static final String USER_XIEYI="file:///android_asset/yonghuxieyi.html";

}
