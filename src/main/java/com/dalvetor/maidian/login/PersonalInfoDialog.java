/*
 * Shows a dialog where a store owner enters an avatar, name, introduction, WeChat ID and an
 * optional QR code, then posts them to the server. If a bean is passed, onCreate opens setup mode
 * and takes the uid from the bean. Without a bean it opens edit mode, reads the uid from default
 * SharedPreferences and prefills the form from a refresh request. Tapping the avatar or the QR
 * image starts MediaPicker from the host activity, which must pass the result to onSelectReturn.
 * From there the image is compressed with Luban, a token is fetched, the file is uploaded with
 * Qiniu, and the returned URL lands in headUrl or qrcodeUrl. Saving needs headUrl and the three
 * text fields and reports success through the listener.
 */
package com.dalvetor.maidian.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.callback.Callback;
import com.tk.mediapicker.request.AlbumRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 店长信息设置的Dialog
 */
public class PersonalInfoDialog extends Dialog {
    /**
     * Host activity used to post work to the UI thread, to scope Glide loads and to launch
     * MediaPicker, so picker results arrive at this activity and must be forwarded to
     * onSelectReturn.
     */
    private Activity activity;
    private final Context context;
    private OnPersonalSetCompleteListener listener;
    private String uid;
    private String storeName;
    private SharedPreferences sp;
    private String weixin;
    /**
     * Remote URL of the owner avatar, filled by the refresh request in edit mode or by a finished
     * upload; uploadData posts nothing while it is empty.
     */
    private String headUrl;
    private String storeDescribe;
    /**
     * A null bean makes onCreate choose edit mode; a non-null bean supplies the uid for setup
     * mode.
     */
    private UserBean.DataBean data;//从上个界面点击携带过来的Bean

    @BindView(R.id.img_storeHead)
    CircleImageView imgStoreHead;
    @BindView(R.id.et_storeName)
    EditText etStoreName;
    @BindView(R.id.et_storeDescribe)
    EditText etStoreDescribe;
    @BindView(R.id.et_weixin)
    EditText etWeixin;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.img_QRcode)
    ImageView imgQRcode;
    /**
     * Remote URL of the QR code image; optional, and sent as an empty string when none was chosen.
     */
    private String qrcodeUrl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.img_line_half)
    ImageView imgLineHalf;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Setup-mode constructor: the context is cast to Activity, so passing any other Context throws
     * ClassCastException.
     */
    public PersonalInfoDialog(Context context, UserBean.DataBean data,OnPersonalSetCompleteListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this. data = data;
        if (activity == null) {
            activity = (Activity) this.context;
        }
    }
    /**
     * Edit-mode constructor: no bean is kept, so onCreate reads the uid from preferences and loads
     * the saved values.
     */
    public PersonalInfoDialog(Context context, Activity activity, OnPersonalSetCompleteListener listener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果不调用这句，布局会额外多出一个标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_personalinfo_setings);
        // Binding has to follow setContentView; before it every @BindView field is null and the
        // @OnClick handler is not wired.
        ButterKnife.bind(this);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Edit mode hides the step lines and the back control, relabels the title and button, and
        // prefills from the server; setup mode only takes the uid and starts with an empty form.
        if (data == null){
            imgLine.setVisibility(View.GONE);
            imgLineHalf.setVisibility(View.GONE);
            llBack.setVisibility(View.GONE);
            tvTitle.setText("编辑店长");
            btnNext.setText("完成");
            // With no stored uid, the empty default is what the refresh request and a later save
            // send.
            uid = sp.getString("uid", "");
            getDefaultData();
        }else {
            uid = data.getUid();
        }

    }

    /**
     * Posts the uid to the refresh endpoint and copies icon, QR code, name, description and WeChat
     * account into the form. Keeping both URLs lets an unchanged form be saved without uploading
     * again. Network errors are only logged.
     */
    private void getDefaultData() {

        OkHttpUtils.post()
                .url("https://app-server.example/user/refresh/")
                .addParams("uid",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: /user/refresh/");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("AAA", "onResponse:refresh " + response);
                        Log.i("AAA", "onResponse: uid=" + uid);
                        UserBean userBean = new Gson().fromJson(response, UserBean.class);
                        UserBean.DataBean refresh_data = userBean.getData();
                        // An answer without data (e.g. an unknown uid) leaves the form empty.
                        if (refresh_data == null) {
                            return;
                        }
                        headUrl = refresh_data.getIcon();
                        qrcodeUrl = refresh_data.getQrcode_url();
                        // An empty URL skips Glide, so the view keeps whatever image it already
                        // shows.
                        if (!TextUtils.isEmpty(headUrl)){
                            Glide.with(activity).load(headUrl).into(imgStoreHead);
                        }
                        if (!TextUtils.isEmpty(qrcodeUrl)){
                            Glide.with(activity).load(qrcodeUrl).into(imgQRcode);
                        }
                        etStoreName.setText(refresh_data.getName());
                        etStoreDescribe.setText(refresh_data.getDesc());
                        etWeixin.setText(refresh_data.getWx_account());

                    }
                });
    }

    /**
     * The avatar and QR taps both open the picker but pass different request codes, which later
     * decide which URL the upload fills. Back only notifies the listener and does not dismiss the
     * dialog here.
     */
    @OnClick({R.id.img_storeHead, R.id.btn_next, R.id.img_QRcode,R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_QRcode://请求图库
                choosePhoto(CHOOSE_QRCODE);
                break;
            case R.id.img_storeHead://请求图库
                choosePhoto(CHOOSE_PHOTO);
                break;
            case R.id.btn_next:
                uploadData();
                break;
            case R.id.ll_back:
                if (listener != null){
                    listener.onBack();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Picker request codes carried through compression and upload; CHOOSE_PHOTO sets headUrl and
     * any other code sets qrcodeUrl.
     */
    private static final int CHOOSE_PHOTO = 2014;
    private static final int CHOOSE_QRCODE = 2015;
    /**
     * Reads the trimmed fields and checks them in the order avatar, name, introduction, WeChat,
     * toasting the first one missing and sending nothing. Example: with an avatar uploaded and all
     * text blank, only 请输入店长姓名 appears. When all four are present, six owner fields are posted
     * with the uid.
     */
    private void uploadData() {
        storeName = etStoreName.getText().toString().trim();
        storeDescribe = etStoreDescribe.getText().toString().trim();
        weixin = etWeixin.getText().toString().trim();
        if (TextUtils.isEmpty(headUrl)) {
            showToastOnUIThread("请选择店长头像");
        } else if (TextUtils.isEmpty(storeName)) {
            showToastOnUIThread("请输入店长姓名");
        } else if (TextUtils.isEmpty(storeDescribe)) {
            showToastOnUIThread("请输入个人介绍");
        } else if (TextUtils.isEmpty(weixin)) {
            showToastOnUIThread("请输入微信号");
        }else {
            // The QR code is optional, so an unset value becomes an empty string and the request
            // always carries owner_qrcode.
            if (TextUtils.isEmpty(qrcodeUrl)) {
                qrcodeUrl = "";
            }
            OkHttpUtils.post()
                    .url("https://app-server.example/user/update_owner_info/")
                    .addParams("owner_uid",uid)
                    .addParams("owner_img", headUrl)
                    .addParams("owner_name", storeName)
                    .addParams("owner_desc", storeDescribe)
                    .addParams("owner_wx", weixin)
                    .addParams("owner_qrcode", qrcodeUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure is only logged; the user sees no toast and the
                            // listener is not called.
                            Log.i("AAA", "onError: " + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("AAA", "onResponse: " + response);
                            // Only code 200 in the body counts as saved; otherwise the server's msg
                            // is shown and the dialog stays open.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") != 200) {
                                    showToastOnUIThread(jsonObject.optString("msg"));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            if (listener!= null){
                                listener.onComplete();
                            }
                        }
                    });
        }

    }

    /**
     * 从图库中选择图片来进行上传
     */
    private void choosePhoto(final int requestCode) {
        // 选择头像就是1张就足够了哟
        MediaPicker.startRequest(new AlbumRequest.Builder(activity, requestCode)
                .needCrop(true)// 启动裁剪图片
                .asSystem(false)// 不使用系统自带界面
                .asSingle(true)// 是否单选 默认单选
                .showCameraIndex(true)// 显示拍照按钮
                .setCheckLimit(1)// 设置最多多少张
                .showVideoContent(false)// 是否展示视屏
                .build());
    }

    /**
     * 图库选择结果的回调
     */
    public void onSelectReturn(final int requestCode, int resultCode, Intent data) {
        // requestCode is passed on unchanged, so the host must forward the code it received for
        // the avatar or QR distinction to hold.
        MediaPicker.onMediaResult(resultCode, data, new Callback() {

            // 获取源图
            @Override
            public void onComplete(File file) {
                // 压缩图片
                String filePath = file.getAbsolutePath();
                Log.i("AAA", "onComplete: sourcePath="+filePath);
                // The extension check is case-sensitive: a file named photo.JPG fails it and shows
                // 格式不支持.
                if (filePath.endsWith(".jpg")||filePath.endsWith(".png")||filePath.endsWith(".jpeg")){
                    compressImage(file, requestCode);
                }else {
                    Toast.makeText(getContext(),"格式不支持",Toast.LENGTH_SHORT).show();
                }
            }

            // Multi-file results are ignored; the request is single-select with a limit of one.
            @Override
            public void onComplete(List<File> list) {
            }
        });

    }

    /**
     * 压缩图片
     */
    private void compressImage(final File imageFile,int requestCode) {
        // Luban compresses asynchronously, and only onSuccess continues to the upload, so a failed
        // compression ends the flow with no message.
        if (imageFile != null) {
            Luban.with(getContext()).load(imageFile).setCompressListener(new OnCompressListener() { //设置回调
                @Override
                public void onStart() {
                    Log.i("原图尺寸：", String.valueOf(imageFile.length()));
                    Log.i("原图路径：", imageFile.getPath());
                }

                @Override
                public void onSuccess(File file) {
                    Log.i("压缩后尺寸：", String.valueOf(file.length()));
                    Log.i("压缩后路径：", file.getPath());
                    uploadImgToQN(file,requestCode);
                }


                @Override
                public void onError(Throwable e) {
                    // 压缩出错时不做处理
                }
            }).launch();//启动压缩
        } else {
            Toast.makeText(getContext(), "Failed to get image", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 将压缩后的图片上传到七牛
     */
    private void uploadImgToQN(final File imageFile,final int requestCode) {
        // Runs in three steps: ask the token endpoint for a token, key and final URL; upload the
        // compressed file with the Qiniu UploadManager under that key; then store the URL and
        // preview the local file in the view chosen by requestCode.
        String url = "https://upload-api.example/api/create/token/";
        //第一步：发送请求获取token
        OkHttpUtils.post()
                .url(url)
                .addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastOnUIThread("上传头像失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.i("status---", String.valueOf(jsonObject.getInt("status")));
                            // A status other than 200 stops here without a message; a missing info
                            // or key field throws JSONException, which is only logged.
                            if (jsonObject.getInt("status") == 200) {
                                String token = jsonObject.getString("info");
                                String key = jsonObject.getString("key");
                                //第二步：上传图片
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(imageFile, key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // A failed upload keeps the previous URL and preview.
                                        if (!info.isOK()) {
                                            showToastOnUIThread("上传头像失败");
                                            return;
                                        }
                                        //第三步：将图片地址赋值到控件
                                        try {
                                            // The stored URL comes from the token response once
                                            // the upload succeeded.
                                            if (requestCode == CHOOSE_PHOTO){
                                                headUrl = jsonObject.getString("url");
                                            }else {
                                                qrcodeUrl = jsonObject.getString("url");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        //记得切换到主线程
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (requestCode == CHOOSE_PHOTO){
                                                    Glide.with(getContext()).load(imageFile).into(imgStoreHead);
                                                }else {
                                                    Glide.with(getContext()).load(imageFile).into(imgQRcode);
                                                }
                                            }
                                        });
                                    }
                                }, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 点击完成的接口回调
     */
    interface OnPersonalSetCompleteListener {
        /**
         * onComplete follows a save the server accepted; onBack comes only from the back control
         * shown in setup mode.
         */
        void onComplete();
        void onBack();
    }
    /**
     * Goes through the activity so network callbacks can raise toasts; activity must be set before
     * any call.
     */
    private void showToastOnUIThread(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
