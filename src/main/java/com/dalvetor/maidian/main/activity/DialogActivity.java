/*
 * Edits the user's nickname, WeChat account and avatar in a card sized to the screen. On start,
 * the avatar is loaded from the messaging SDK's user cache, which also seeds mImgUrl. Tapping the
 * avatar runs a chain of steps: pick and crop one image, check its extension, compress it, request
 * an upload token, upload the file to Qiniu, then store the URL returned with the token and
 * preview the local file. The confirm button checks both text fields, falls back to a default
 * image URL, and posts the profile. When the reply has code 200, the values are saved to
 * SharedPreferences, a broadcast is sent and the activity finishes.
 */
package com.dalvetor.maidian.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gigamole.library.ShadowLayout;
import com.dalvetor.maidian.DemoCache;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.main.helper.BaseTools;
import com.dalvetor.maidian.common.ui.CircleImageView;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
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

public class DialogActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rl_center;
    private ShadowLayout shadowLayout;
    private TextView tv_ni_c;
    private TextView tv_wx;
    private Button btn_sure_edit;
    private EditText nick_name;
    private EditText et_wx;
    private String mImgUrl;
    private CircleImageView head_iv;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;
    /**
     * This must match the request code checked in onActivityResult; the picker returns its result
     * through that method.
     */
    private static final int CHOOSE_PHOTO = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        context = this;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();
        init();
        int windowWidth = BaseTools.getWindowWidth(context);
        ViewGroup.LayoutParams layoutParams = shadowLayout.getLayoutParams();
        // The card is 19/25 of the window width. On a 1080 px window: 1080 * 19 / 25 = 820 after
        // integer division.
        layoutParams.width = windowWidth * 19 / 25;
        shadowLayout.setLayoutParams(layoutParams);
        //封面大小比例为 85:106
        ViewGroup.LayoutParams layoutParams2 = rl_center.getLayoutParams();
        // The height follows the 85:106 ratio from the card's width. For example, 820 * 106 / 85 =
        // 1022.
        layoutParams2.height = layoutParams.width * 106 / 85;
        rl_center.setLayoutParams(layoutParams2);
        tv_ni_c.setTextSize(14);
        tv_wx.setTextSize(14);
        nick_name.setTextSize(11);
        et_wx.setTextSize(11);
        btn_sure_edit.setTextSize(14);
        // This runs after init because it writes into head_iv.
        showUserInfo();
    }

    public void init() {
        tv_ni_c = (TextView) findViewById(R.id.tv_ni_c);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        shadowLayout = (ShadowLayout) findViewById(R.id.person_layout);
        btn_sure_edit = (Button) findViewById(R.id.btn_sure_edit);
        nick_name = (EditText) findViewById(R.id.nick_name);
        et_wx = (EditText) findViewById(R.id.et_wx);
        head_iv = (CircleImageView) findViewById(R.id.head_iv);
        head_iv.setOnClickListener(this);
        btn_sure_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                choosePhoto();
                break;
            case R.id.btn_sure_edit:
                final String nickName = nick_name.getText().toString().trim();
                // Both fields are trimmed, so input made only of spaces counts as empty and stops
                // the request.
                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(et_wx.getText().toString().trim())) {
                    Toast.makeText(DialogActivity.this, "请输入昵称或微信号", Toast.LENGTH_SHORT).show();
                } else {
                    // Empty when neither the cached avatar nor a successful upload set it, so a
                    // fixed default image is sent.
                    if (TextUtils.isEmpty(mImgUrl)) {
                        mImgUrl = "http://chuantu.biz/t6/58/1506065904x2890174399.png";
                    }
                    uploadInfo(nickName);
                }
                break;
        }
    }

    private void choosePhoto() {
        // One image only, with cropping, a camera entry and the library's own picker UI (asSystem
        // false).
        MediaPicker.startRequest(new AlbumRequest.Builder(this, CHOOSE_PHOTO).needCrop(true).asSystem(false)
                .asSingle(true).showCameraIndex(true).setCheckLimit(1).showVideoContent(false).build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOTO) {
            MediaPicker.onMediaResult(resultCode, data, new Callback() {
                @Override
                public void onComplete(File source) {
                    String sourcePath = source.getAbsolutePath();
                    Log.i("AAA", "onComplete: sourcePath=" + sourcePath);
                    // The check is case-sensitive, so a path ending in ".JPG" is rejected. Only
                    // this single-file callback continues the upload chain.
                    if (!sourcePath.endsWith(".jpg") && !sourcePath.endsWith(".png") && !sourcePath.endsWith(".jpeg")) {
                        Toast.makeText(DialogActivity.this, "格式不支持", Toast.LENGTH_SHORT).show();
                    } else {
                        //压缩图片
                        compressImage(source);
                    }
                }

                @Override
                public void onComplete(List<File> result) {

                }
            });
        }
    }

    /**
     * 压缩图片
     */
    private void compressImage(final File imageFile) {
        if (imageFile != null) {
            Luban.with(this).load(imageFile).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Log.i("原图尺寸：", String.valueOf(imageFile.length()));
                    Log.i("原图路径：", imageFile.getPath());
                }

                @Override
                public void onSuccess(File file) {
                    Log.i("压缩后尺寸：", String.valueOf(file.length()));
                    Log.i("压缩后路径：", file.getPath());
                    // The compressed file, not the original, is what gets uploaded and later
                    // previewed.
                    uploadImgToQN(file);
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        } else {
            Toast.makeText(this, "Failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadImgToQN(final File imageFile) {
        // A reply with status 200 carries the upload token in "info", the storage key in "key" and
        // the final public URL in "url".
        String url = "https://api.sample-cloud.example/api/create/token/";
        OkHttpUtils.post().url(url).
                addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DialogActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("status---", String.valueOf(jsonObject.getInt("status")));
                    if (jsonObject.getInt("status") == 200) {
                        String token = jsonObject.getString("info");
                        String key = jsonObject.getString("key");
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(imageFile, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A failed upload keeps the previous avatar URL and preview.
                                if (!info.isOK()) {
                                    Toast.makeText(DialogActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {
                                    // The URL comes from the token response captured above, not
                                    // from the upload response. It is stored only after the upload
                                    // reports success.
                                    mImgUrl = jsonObject.getString("url");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The preview decodes the local compressed file instead of
                                        // downloading the new URL.
                                        head_iv.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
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

    private void uploadInfo(final String nickName) {
        // The uid is read from default preferences and is an empty string if none was saved.
        String uid = sp.getString("uid", "");
        System.out.println("sdsds:" + uid);
        System.out.println("dsdsd:" + nickName + "," + uid + "," + mImgUrl + ",icon:"+ mImgUrl + ",wx_account:"+ et_wx.getText().toString().trim());
        OkHttpUtils.post().url("https://user.sample-cloud.example/user/update/")
                .addParams("name", nickName)
                .addParams("icon", mImgUrl)
                .addParams("uid", uid)
                .addParams("wx_account", et_wx.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("Exception_l", "" + e);
                Toast.makeText(DialogActivity.this, "个人信息修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("uploadInfo:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Note this endpoint's success field is "code", while the token endpoint uses
                    // "status". Any other code leaves the activity open with nothing saved.
                    if (jsonObject.getInt("code") == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editor.putString("head_img", mImgUrl);
                                editor.putString("nick_name", nickName);
                                editor.putString("wx_number", et_wx.getText().toString().trim());
                                // commit writes the values before the broadcast is sent, so
                                // receivers that read these preferences see the new values.
                                editor.commit();
                                sendBroadcast(new Intent(Constant.Upload_Head_Img_Webview_Action));
                                Toast.makeText(DialogActivity.this, "个人信息修改成功", Toast.LENGTH_SHORT).show();
                                DialogActivity.this.finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showUserInfo() {
        String account = DemoCache.getAccount(); //获取云信的id
        UserInfoProvider.UserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account); //这个是你的信息的缓存
        // When the cache misses, a remote fetch is started with no callback. This screen then
        // shows no avatar, and mImgUrl stays unset unless an upload sets it.
        if (userInfo == null) {
            //本地也没获取到本地信息的话，那就请求云信吧
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }
        if (userInfo != null) {
            // Seeding mImgUrl here means a submit without a new upload resends the current avatar
            // instead of the default image.
            mImgUrl = userInfo.getAvatar();
            Glide.with(this).load(userInfo.getAvatar()).into(head_iv);
        }
    }
}
