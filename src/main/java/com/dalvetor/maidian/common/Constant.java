/*
 * Shared app-wide constants: server base URLs, a host allow-list, storage paths, key names,
 * Handler message codes, result and message-type codes and broadcast action strings, plus a helper
 * returning the screen size. Everything is static; the String fields from Result_Text down are not
 * final and can be reassigned at run time.
 */
package com.dalvetor.maidian.common;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Constant {

    /**
     * Base URLs end without a slash.
     */
    public static final String API_SERVER = "https://zch.service.example";

    public static final String QINIU_SERVER = "https://api.service.example";

    /**
     * Same host as API_SERVER; changing one leaves the other as is.
     */
    public static final String ZCH_SERVER = "https://zch.service.example";

    public static final String YOUPAO_SERVER = "http://tapi.service-cn.example";

    public static final String H5_SERVER = "https://h5.zch.service.example";

    /**
     * Hosts of the app's own web pages (besides H5_SERVER's): only these pages get the web view's
     * JavaScript bridge.
     */
    public static final String[] H5_HOSTS = {"m.store.example", "h5.app-backend.example", "h5.coupon.example",
            "h5.redpacket.example", "h5.shop-login.example"};

    /**
     * Read from external storage once, when Constant is initialized; ends with a slash so file
     * names append directly.
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/YouPaoCache/";

    /**
     * Subfolder of the CACHE_PATH directory, built the same way rather than from CACHE_PATH.
     */
    public static final String FONT_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/YouPaoCache/Font/";

    /**
     * Concatenates the storage File itself, whose string form is its path, then appends a trailing
     * slash.
     */
    public static final String DCIM_Camera = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

    public static final String Type_Name = "type";
    public static final String PhotoKey = "photokey";
    public static final String VideoKey = "videokey";

    public static final int AGAIN_GET_MAPPOINT = 16;
    public static final int ALIPAY_H5 = 56;
    public static final int GET_SHOP_POINT_SUCCESS = 22;
    public static final int HANDLER_ALIPAY = 3;
    public static final int HANDLER_Coupon = 275;
    public static final int HANDLER_DeliveryInfo = 276;
    public static final int HANDLER_Description = 277;
    public static final int HANDLER_GET_MAPPOINT = 2;
    public static final int HANDLER_Image = 278;
    public static final int HANDLER_SENDMESSAGE = 274;
    public static final int HANDLER_SEND_CHATROOM_MESSAGE = 1;
    public static final int LOAD_DATA_SUCCESS = 26;
    public static final int LOAD_MAP_POINT = 13;
    public static final int LOAD_SHOP_EFFECT_DATA_SUCCESS = 21;
    public static final int Nofitife_Msg = 21;
    public static final int OBTAIN_KUOSANYUN_DATA_SUCCESS = 33;
    public static final int OPEN_GPS_SUCCESS = 122;
    public static final int OTHER_FANS_DATA_SUCCESS = 36;
    public static final int POINT_SUCCESS = 3;
    public static final double Pay_P2P = 1.0;
    public static final double Pay_P2P_AVChat = 5.0;

    /**
     * Consecutive codes 4 through 8; Type_Text below starts at 9, right after
     * RESULTCODE_Redpackage.
     */
    public static final int RESULTCODE_Text = 4;
    public static final int RESULTCODE_Video = 5;
    public static final int RESULTCODE_Photo = 6;
    public static final int RESULTCODE_Voice = 7;
    public static final int RESULTCODE_Redpackage = 8;

    public static final int SET_STORE_PERSONAL = 26112;
    public static final int SHOP_DATA_TIMER = 161;
    public static final int Type_Text = 9;
    public static final int Type_Voice = 16;
    public static final int Type_Video = 17;
    public static final int Type_RedPackage = 18;
    public static final int WX_PAY = 66;

    /**
     * Non-final: any code can overwrite these, and the change is seen everywhere.
     */
    public static String Result_Text = "\u8fd4\u56de\u7684\u6587\u5b57\u5185\u5bb9";
    public static String Result_Team_Name = "\u8fd4\u56de\u7684\u7fa4\u540d\u79f0";
    public static String Result_Commonkey = "path";
    /**
     * Action strings must match, character for character, the ones receivers register for.
     */
    public static String BroadcastReceiver_WebviewAction = "abdroid.updata.webview.data";
    public static String BroadcastReceiver_P2PSessionAction = "android.updata.p2p.action.data";
    public static String Upload_Head_Img_Webview_Action = "com.upload.img.name.wv";



    /**
     * Returns {widthPixels, heightPixels} of the default display, e.g. {1080, 1920}; context must
     * supply WINDOW_SERVICE.
     */
    public static int[] getScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }
}
