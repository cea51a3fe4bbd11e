/*
 * Shows a dialog for a store's image, name, description and industry, and posts them to the shop
 * update endpoint. If a bean is passed, onCreate uses setup mode and takes the first store id from
 * the bean. Otherwise it uses edit mode and takes the id from the store_id set in default
 * SharedPreferences. In both modes it then loads the store's current details into the form. The
 * industry is chosen in a WheelPickerDialog; the image is picked with MediaPicker, compressed with
 * Luban and uploaded to Qiniu after a token request, leaving its URL in headUrl. Saving needs the
 * image URL and all three text fields and reports success through the listener.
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
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 店铺信息设置的Dialog
 */
public class StoreSettingsDialog extends Dialog {
    /**
     * Host activity used to post work to the UI thread, to scope Glide loads and to launch
     * MediaPicker, so the picker result arrives there and must be forwarded to onSelectReturn.
     */
    private Activity activity;
    private final Context context;
    private OnStoreSetCompleteListener listener;
    /**
     * Remote URL of the store image, set by getData or by a finished upload; uploadData posts
     * nothing while it is empty.
     */
    private String headUrl;
    private SharedPreferences sp;
    /**
     * Store whose details are loaded and saved, chosen in onCreate from the bean or from
     * preferences.
     */
    private String storeId;
    /**
     * A null bean makes onCreate choose edit mode.
     */
    private UserBean.DataBean data;//获取上个界面传递来的bean

    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.img_line_half)
    ImageView imgLineHalf;
    @BindView(R.id.img_storeHead)
    CircleImageView imgStoreHead;
    @BindView(R.id.et_storeName)
    EditText etStoreName;
    @BindView(R.id.et_storeDescribe)
    EditText etStoreDescribe;
    @BindView(R.id.et_kind)
    EditText etKind;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_kind)
    TextView btnKind;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_kind)
    TextView tvKind;
    @BindView(R.id.tv_info_1)
    TextView tvInfo1;
    @BindView(R.id.tv_info_2)
    TextView tvInfo2;

    /**
     * Setup-mode constructor: the context is cast to Activity, so passing any other Context throws
     * ClassCastException.
     */
    public StoreSettingsDialog(Context context, UserBean.DataBean data, OnStoreSetCompleteListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.data = data;
        if (activity == null) {
            activity = (Activity) this.context;
        }
    }

    /**
     * Edit-mode constructor: with no bean, onCreate takes the store id from preferences.
     */
    public StoreSettingsDialog(Context context, Activity activity, OnStoreSetCompleteListener listener) {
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
        setContentView(R.layout.dialog_store_setings);
        // Binding has to follow setContentView; before it every @BindView field is null and the
        // @OnClick handler is not wired.
        ButterKnife.bind(this);
        // Edit mode hides both lines and relabels the title and button; setup mode keeps the
        // layout's own labels.
        if (data == null){
            imgLine.setVisibility(View.GONE);
            imgLineHalf.setVisibility(View.GONE);
            tvTitle.setText("编辑店铺");
            btnNext.setText("完成");
        }
        sp = PreferenceManager.getDefaultSharedPreferences(context);

        // The half line shows in setup mode only; edit mode keeps it hidden, as above.
        imgLineHalf.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (data != null){
            // Uses the first store in the bean; an empty stores_id list throws
            // IndexOutOfBoundsException.
            storeId = data.getStores_id().get(0);
        }else {
            // Each element is assigned in turn, so the last one the iteration yields wins. With
            // several ids, the set's order decides which store is used; a missing or empty set
            // leaves storeId unset.
            Set<String> store_set = sp.getStringSet("store_id", null);
            if (store_set!=null&&store_set.size()!=0){
                for (String s : store_set) {
                    storeId = s;
                    Log.i("AAA", "onCreateView: store_id " + storeId);
                }
            }
        }
        // Details load in both modes, so setup mode also prefills from the server rather than from
        // the bean.
        getData();

    }
    /**
     * Posts storeId to the shop detail endpoint and copies the image URL, name, description and
     * industry into the form. Keeping headUrl lets an unchanged image pass validation. Network
     * errors are only logged.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://app-server.example/shop/detail/")
                .addParams("store_id",storeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("AAA", "onResponse: " + response);
                        StoreEdit_Bean store_bean = new Gson().fromJson(response, StoreEdit_Bean.class);
                        // An answer without data (e.g. an unknown store id) leaves the form empty.
                        if (store_bean.getData() == null) {
                            return;
                        }
                        headUrl = store_bean.getData().getStore_img();
                        // An empty URL skips Glide, so the view keeps whatever image it already
                        // shows.
                        if (!TextUtils.isEmpty(headUrl)){
                            Glide.with(activity).load(headUrl).into(imgStoreHead);
                        }
                        etStoreName.setText(store_bean.getData().getStore_name());
                        etStoreDescribe.setText(store_bean.getData().getStore_desc());
                        etKind.setText(store_bean.getData().getIndustry());

                    }
                });
    }
    /**
     * The image tap opens the picker, the kind button opens the industry wheel, and next validates
     * and saves.
     */
    @OnClick({R.id.img_storeHead, R.id.btn_next, R.id.btn_kind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_storeHead://请求图库
                choosePhoto();
                break;
            case R.id.btn_next:
                uploadData();
                break;
            case R.id.btn_kind:
                // The wheel's chosen string is written into etKind, which uploadData later reads
                // as the industry.
                WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(getContext(), new WheelPickerDialog.OnWheelSelectCompleteListener() {
                    @Override
                    public void onSelectComplete(String data) {
                        etKind.setText(data);
                    }
                });
                wheelPickerDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Request code given to the picker; onSelectReturn does not check it.
     */
    public static final int CHOOSE_PHOTO = 2014;
    public static final int CHOOSE_QRCODE = 2015;
    /**
     * Reads the trimmed fields and checks them in the order image, name, description, industry,
     * toasting the first one missing and sending nothing. Example: with a name and description
     * filled in but no image and no industry, only 请选择店铺头像 appears. When all four are present,
     * they are posted with storeId.
     */
    private void uploadData() {
        String storeName = etStoreName.getText().toString().trim();
        String storeDescribe = etStoreDescribe.getText().toString().trim();
        String kind = etKind.getText().toString().trim();
        if (TextUtils.isEmpty(headUrl)) {
            showToastOnUIThread("请选择店铺头像");
        } else if (TextUtils.isEmpty(storeName)) {
            showToastOnUIThread("请输入店铺名称");
        } else if (TextUtils.isEmpty(storeDescribe)) {
            showToastOnUIThread("请输入店铺描述");
        } else if (TextUtils.isEmpty(kind)) {
            showToastOnUIThread("请选择行业分类");
        }else {
            OkHttpUtils.post()
                    .url("https://app-server.example/shop/update_store_info/")
                    .addParams("store_id",storeId)
                    .addParams("store_name", storeName)
                    .addParams("store_desc", storeDescribe)
                    .addParams("store_img", headUrl)
                    .addParams("industry", kind)
                    .build()
                    .execute(new StringCallback() {
                        // A network failure is only logged; the user sees no toast and the
                        // listener is not called.
                        @Override
                        public void onError(Call call, Exception e, int id) {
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
     * 图库选择结果的回调
     */
    public void onSelectReturn(final int requestCode, int resultCode, Intent data) {
        // requestCode is not consulted: any single-file result becomes the store image.
        MediaPicker.onMediaResult(resultCode, data, new Callback() {
            @Override
            public void onComplete(File file) {
                //获取源图
                String sourcePath = file.getAbsolutePath();
                Log.i("AAA", "onComplete: sourcePath="+sourcePath);
                // The extension check is case-sensitive: a file named photo.PNG fails it and shows
                // 格式不支持.
                if (sourcePath.endsWith(".jpg")||sourcePath.endsWith(".png")||sourcePath.endsWith(".jpeg")){
                    //压缩图片
                    compressImage(file);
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
     * 从图库中选择图片来进行上传
     */
    private void choosePhoto() {
        // 选择头像就是1张就足够了哟
        MediaPicker.startRequest(new AlbumRequest.Builder(activity, CHOOSE_PHOTO)
                .needCrop(true)// 启动裁剪图片
                .asSystem(false)// 不使用系统自带界面
                .asSingle(true)// 是否单选 默认单选
                .showCameraIndex(true)// 显示拍照按钮
                .setCheckLimit(1)// 设置最多多少张
                .showVideoContent(false)// 是否展示视屏
                .build());
    }

    /**
     * 压缩图片
     */
    private void compressImage(final File imageFile) {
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
                    uploadImgToQN(file);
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
    private void uploadImgToQN(final File imageFile) {
        // Runs in three steps: ask the token endpoint for a token, key and final URL; upload the
        // compressed file with the Qiniu UploadManager under that key; then store the URL in
        // headUrl and preview the local file.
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
                                            headUrl = jsonObject.getString("url");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        //记得切换到主线程
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Glide.with(getContext()).load(imageFile).into(imgStoreHead);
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
    public interface OnStoreSetCompleteListener {
        void onComplete();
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
