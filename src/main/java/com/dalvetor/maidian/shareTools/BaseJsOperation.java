/*
 * Bridge whose public methods a WebView page can call from JavaScript. The methods open native
 * screens, launch the image picker, copy to the clipboard, log out, start payments and download,
 * compose or share images. Payment calls write their order fields to the default SharedPreferences
 * and commit them before the handler creates WxPay or AliPay. Image work runs on new threads and
 * reports back through runOnUiThread or the handler, with code 26 for failure and 16 for success.
 */
package com.dalvetor.maidian.shareTools;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.alipaySdk.AliPay;
import com.dalvetor.maidian.beautyArticle.EditArticleActivity;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.login.MainLoginActivity;
import com.dalvetor.maidian.login.TransparentActivity;
import com.dalvetor.maidian.main.activity.DialogActivity;
import com.dalvetor.maidian.main.discount.Dis_SetContent_Activity;
import com.dalvetor.maidian.util.BitmapUtil;
import com.dalvetor.maidian.util.MapFragmentUtil;
import com.dalvetor.maidian.util.FileUtil;
import com.dalvetor.maidian.wxPay.WxPay;
import com.netease.nim.uikit.session.activity.Simple1WebActivity;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.request.AlbumRequest;

import java.io.File;

public class BaseJsOperation {
    private Context context;

    private View alipay_view;

    private Activity activity;



    private WebView webView;



    /**
     * Default shared preferences and a single editor made once in the constructor; the payment
     * methods write through this editor, while exitLogin opens its own.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String webUrl;

    public BaseJsOperation(Context context, Activity activity,WebView webView,String webUrl) {
        this.context = context;
        this.activity = activity;
        this.webView=webView;
        this.webUrl=webUrl;
        sp= PreferenceManager.getDefaultSharedPreferences(context);
        editor=sp.edit();


    }

    /**
     * 如果要对安卓4.2或以上版本提供支持，必须加上@JavascriptInterface注释，
     */
    @JavascriptInterface
    public void share(final String title, final String describe, final String url, final String imageUrl) {
        // The image is downloaded on a worker thread, and the share starts back on the UI thread
        // with the downloaded file path.
        Log.i("AAA", "share: InsideMethod---");
        System.out.println("share: InsideMethod---");
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //开启线程下载图片,并分享
                    String filePath = FileUtil.downLoadFile(imageUrl, FileUtil.getCachePath());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("AAA", "run: shareStart");
                            ShareAction shareAction = new ShareAction(context, activity);
                            shareAction.simpleShare(title, describe, url, filePath);
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "分享失败,参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void alipay_zf(String subject, String body, String price, String type, String attach) {

        Log.i("alipay---", subject);
        Log.i("alipay---", body);
        Log.i("alipay---", price);
        Log.i("alipay---",type);
        Log.i("alipay---",attach);

        // Each field is stored under an "ali_" key and committed before the message is sent, so
        // the values are written by the time AliPay is created.
        editor.putString("ali_subject",subject);
        editor.putString("ali_body",body);
        editor.putString("ali_price",price);
        editor.putString("ali_type",type);
        editor.putString("ali_attach",attach);
        editor.commit();
        Message message= Message.obtain();
        message.what=Constant.ALIPAY_H5;
        // sendMessage queues the message on the handler's looper, so AliPay is set up there rather
        // than on the JavaScript bridge thread.
        handler.sendMessage(message);

    }


    /**
     * 创建商品详情内容
     *
     * @param store_id
     */
    @JavascriptInterface
    public void createStoreContent(String store_id) {
        System.out.println("dsdsdsd:" + store_id);
        Intent intent = new Intent(activity, EditArticleActivity.class);
        intent.putExtra("edit", false);
        intent.putExtra("store_id", store_id);
        activity.startActivity(intent);
    }


    /**
     * 编辑商品详情内容
     *
     * @param store_id
     */
    @JavascriptInterface
    public void editStoreContent(String store_id, String content_id) {
        System.out.println("dsdsdsd:" + content_id);
        Intent intent = new Intent(activity, EditArticleActivity.class);
        intent.putExtra("edit", true);
        intent.putExtra("store_id", store_id);
        intent.putExtra("content_id", content_id);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void wxPayAction(String subject, String bosdy, String price,String type,String attach) {
        System.out.println("asdasdsa:"+attach);
        // The "wx_" keys here carry no URL; the six-argument overload also stores "wx_url".
        editor.putString("wx_subject",subject);
        editor.putString("wx_body",bosdy);
        editor.putString("wx_price",price);
        editor.putString("wx_pay_type",type);
        editor.putString("wx_attach",attach);
        editor.commit();

        Log.i("wx_subject",subject);
        Log.i("wx_body",bosdy);
        Log.i("wx_price",price);
        Log.i("wx_pay_type",type);
        Log.i("wx_attach",attach);

        Message message=new Message();
        message.what=Constant.WX_PAY;
        // handleMessage is called directly rather than queued, so WxPay is built and started on
        // the thread that ran this JavaScript call.
        handler.handleMessage(message);

    }




    /**
     * This overload runs the same flow as the five-argument version and also stores url under
     * "wx_url".
     */
    @JavascriptInterface
    public void wxPayAction(String subject, String bosdy, String price,String type,String attach,String url) {
        editor.putString("wx_subject",subject);
        editor.putString("wx_body",bosdy);
        editor.putString("wx_price",price);
        editor.putString("wx_pay_type",type);
        editor.putString("wx_attach",attach);
        editor.putString("wx_url",url);
        editor.commit();

        Log.i("wx_subject",subject);
        Log.i("wx_body",bosdy);
        Log.i("wx_price",price);
        Log.i("wx_pay_type",type);
        Log.i("wx_attach",attach);
        Log.i("wx_url",url);
        Message message=new Message();
        message.what=Constant.WX_PAY;
        handler.handleMessage(message);

    }



    @JavascriptInterface
    public void exitLogin() {
        SharedPreferences.Editor edit = sp.edit();
        // Logout writes an empty uid rather than removing the key.
        edit.putString("uid", "");
        edit.commit();
        //退出登录，清除cookie
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        Intent intent = new Intent(context, MainLoginActivity.class);
        context.startActivity(intent);
        activity.finish();
        // After opening the login screen and finishing this activity, this broadcast is sent,
        // presumably so other screens listening for it can close too.
        context.sendBroadcast(new Intent("com.into.main.activity.finish"));
    }

    /**
     * 如果要对安卓4.2或以上版本提供支持，必须加上@JavascriptInterface注释，
     */
    @JavascriptInterface
    public void editHead() {
        context.startActivity(new Intent(context, DialogActivity.class));

    }



    /**
     * 上传商品图片
     */
    @JavascriptInterface
    public void uploadstorImage() {
        System.out.println("dsdsdsdwerew345678");
        choosePhoto();

    }


    /**
     * 上传编辑文章里面的图片
     */
    @JavascriptInterface
    public void uploadstorImageNew() {
        System.out.println("dsdsdsdwerew345678");
        chooseArticlePhoto();

    }


    private void choosePhoto() {
        // Request code 23, with cropping on, marks a product image; chooseArticlePhoto uses 22
        // without cropping. Both allow one image, offer the camera and hide video.
        MediaPicker.startRequest(new AlbumRequest.Builder(activity, 23)
                .needCrop(true)
                .asSystem(false)//true_调用系统   false_调用自定义
                .asSingle(true)// true_单选
                .showCameraIndex(true)
                .setCheckLimit(1)
                .showVideoContent(false)
                .build());
    }

    /***
     * 上传编辑文章里面的图片  选择照片
     */
    private void chooseArticlePhoto() {
        MediaPicker.startRequest(new AlbumRequest.Builder(activity, 22)
                .needCrop(false).asSystem(false)//true_调用系统   false_调用自定义
                .asSingle(true)// true_单选
                .showCameraIndex(true)
                .setCheckLimit(1)
                .showVideoContent(false)
                .build());
    }


    @JavascriptInterface
    public void BackToEdit() {
        activity.finish();
    }


    @JavascriptInterface
    public void copyToClipboard(String str) {
        Log.i("AAA", "copyToClipboard: 复制" + str);
        // 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str);
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void openStoreSettings() {
        Log.i("AAA", "openStoreSettings: ");
        Intent intent = new Intent(context, TransparentActivity.class);
        // The type extra is 0 here and 1 in openPersonalInfo. Both use the request code
        // SET_STORE_PERSONAL, so the result alone does not say which screen was opened.
        intent.putExtra("type", 0);
        activity.startActivityForResult(intent, Constant.SET_STORE_PERSONAL);
    }


    @JavascriptInterface
    public void openPersonalInfo() {
        Log.i("AAA", "openPersonalInfo: ");
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, Constant.SET_STORE_PERSONAL);
    }

    @JavascriptInterface
    public void openTestActivity(String url) {
        Intent intent = new Intent(context, Simple1WebActivity.class);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void setInfoToClipBorad(String info) {
        MapFragmentUtil.setInfo(context, info);
        Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void savePhotos(final String finalImageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开启线程下载图片,并保存到相册

                String pathc = Constant.DCIM_Camera + System.currentTimeMillis() + ".png";
                String filePath = FileUtil.downLoadFile(finalImageUrl, pathc);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AAA", "run: shareStart");
                        // An empty path from the download counts as failure and goes to handler
                        // code 26; otherwise the album is refreshed so the new file shows up.
                        if (TextUtils.isEmpty(filePath)) {
                            handler.sendEmptyMessage(26);
                            return;
                        }
                        File file = new File(filePath);
                        BitmapUtil.refreshAlbum(activity, file);
                        Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * Created with no looper argument, this handler uses the looper of the thread that builds the
     * BaseJsOperation. Codes 26 and 16 give the failure and success toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26:
                    Toast.makeText(context, "图片路径生成失败", Toast.LENGTH_SHORT).show();
                    break;
                case Constant.WX_PAY:
                    WxPay wxPay = new WxPay(context);
                    wxPay.wxPay();
                    break;
                case 16:
                    Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                    break;
                case Constant.ALIPAY_H5:
                    // The alipay_view is looked up in the hosting activity's layout each time and
                    // made visible before AliPay receives it.
                    alipay_view=activity.findViewById(R.id.alipay_view);
                    alipay_view.setVisibility(View.VISIBLE);
                    AliPay aliPay = new AliPay(context,alipay_view,activity,webView);
                    aliPay.get_alipay_account();

                    break;
            }
        }
    };







    /**
     * 生成高清海报
     *
     * @param sourceUrl
     * @param qrUrl
     */
    @JavascriptInterface
    public void compositePicture(final String sourceUrl, final String qrUrl, final int x, final int y, final int size) {
        Log.d("showImage_to_wx", "sourceUrl:" + sourceUrl);
        Log.d("showImage_to_wx", "qrUrl:" + qrUrl);
        Log.d("showImage_to_wx", "x:" + x);
        Log.d("showImage_to_wx", "y:" + y);
        Log.d("showImage_to_wx", "size:" + size);

        new Thread() {
            @Override
            public void run() {
                super.run();
                String picPath = BitmapUtil.returnPicPath(sourceUrl, qrUrl, x, y, context, size);
                Log.i("compositePic","vsvsv");
                // Only the outcome is reported: an empty composed path gives 26 and anything else
                // gives 16.
                handler.sendEmptyMessage(TextUtils.isEmpty(picPath) ? 26 : 16);


            }
        }.start();
    }


    /**
     * 生成图片分享至微信
     *
     * @param sourceUrl
     * @param qrUrl
     */
    @JavascriptInterface
    public void showImageToWX(final String sourceUrl, final String qrUrl, final int x, final int y, final int size) {
        Log.i("showImage_to_wx", "sourceUrl:" + sourceUrl);
        Log.i("showImage_to_wx", "qrUrl:" + qrUrl);
        Log.i("showImage_to_wx", "x:" + x);
        Log.i("showImage_to_wx", "y:" + y);
        Log.i("showImage_to_wx", "size:" + size);

        new Thread() {
            @Override
            public void run() {
                super.run();
                String picPath = BitmapUtil.returnPicPath(sourceUrl, qrUrl, x, y, context, size);
                Log.v("showImage_to_wx", "picPath:" + picPath);
                if (TextUtils.isEmpty(picPath)) {
                    handler.sendEmptyMessage(26);
                } else {
                    // The poster is composed and the WeChat share starts from this worker thread;
                    // only the failure toast goes through the handler.
                    final ShareAction shareAction = new ShareAction(context, activity);
                    shareAction.shareWeChat(picPath);

                }
            }
        }.start();
    }

    @JavascriptInterface
    public void shareImageToWX(final String sourceUrl) {
        Log.i("showImage_to_wx", "sourceUrl:" + sourceUrl);

        // An empty URL fails at once with code 26, with no thread started, and a bitmap that
        // cannot be loaded also gives 26.
        if (!TextUtils.isEmpty(sourceUrl)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = MapFragmentUtil.returnBitmap(sourceUrl);
                    if (bitmap != null) {
                        String path = BitmapUtil.saveBitmap(context, bitmap);
                        final ShareAction shareAction = new ShareAction(context, activity);
                        shareAction.shareWeChat(path);
                    } else {
                        handler.sendEmptyMessage(26);
                    }

                }
            }).start();
        } else {
            handler.sendEmptyMessage(26);
        }

    }

    @JavascriptInterface
    public void JumpEdit() {
        // Each value falls back to -1 when the key is missing from preferences, and is passed on
        // unchanged to Dis_SetContent_Activity.
        int template_id = sp.getInt("template_id", -1);
        int category_name_id = sp.getInt("category_name_id", -1);
        int page = sp.getInt("page", -1);
        Intent intent = new Intent(context, Dis_SetContent_Activity.class);
        intent.putExtra("template_id", template_id);
        intent.putExtra("category_name_id", category_name_id);
        intent.putExtra("page", page);
        context.startActivity(intent);
        activity.finish();
    }

}
