/*
 * Shows a coupon preview built from a JSON template passed in the Intent, then turns it into a
 * shared picture. onCreate parses the template into fieldBeens, and initView fills the fixed texts
 * and QR code, then waits 500 ms before setPreview lays the template fields into rlRoot, scaled to
 * its measured width. Pressing btn_OK captures llOutLayout to a saved file, requests an upload
 * token, uploads the file with the Qiniu UploadManager, posts the picture URL with coupon_id in
 * postDisToService, and finally shares the saved file. imgPath and imgUrl are shared fields: the
 * click sets imgPath for the final share, and the upload callback sets imgUrl for
 * postDisToService.
 */
package com.dalvetor.maidian.main.discount;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.shareTools.ShareAction;
import com.dalvetor.maidian.util.BitmapUtil;
import com.dalvetor.maidian.util.FileUtil;
import com.dalvetor.maidian.util.QRCodeUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Dis_Create_Activity extends UI {
    @BindView(R.id.img_QRcode)
    ImageView imgQRcode;
    @BindView(R.id.btn_OK)
    Button btnOK;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rl_down)
    RelativeLayout rlDown;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_outLayout)
    LinearLayout llOutLayout;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;

    /**
     * Raw template JSON from the "toJson" extra; onCreate parses it with Gson into contentBean.
     */
    private String toJson;
    private Dis_setContent_Bean contentBean;
    /**
     * Text fields come first and image fields after, but setPreview walks this list twice by field
     * type, so list order only matters within each type.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    private Context context;
    private String condition;
    private String date;
    private String remark;
    private String qrcode_url;
    /**
     * Defaults to -1 when the Intent has no "coupon_id" extra, and is then sent to the server as
     * the string "-1".
     */
    private int coupon_id;
    private String imgUrl;
    /**
     * Path of the saved snapshot, set on btn_OK and read again when sharing after the server
     * confirms.
     */
    private String imgPath;

    /**
     * 源布局图片的宽
     */
    public static final int realWidth = 792;
    /**
     * 源布局图片的高
     */
    public static final int realHeight = 882;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_create);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        toJson = intent.getStringExtra("toJson");
        condition = intent.getStringExtra("condition");
        date = intent.getStringExtra("date");
        coupon_id = intent.getIntExtra("coupon_id", -1);
        remark = intent.getStringExtra("remark");
        qrcode_url = intent.getStringExtra("qrcode_url");

        // The "toJson" extra must hold valid template JSON: Gson returns null for a null string,
        // and the getData() calls below would then throw.
        contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);
        List<Dis_setContent_Bean.DataBean.FieldBean> img_field = contentBean.getData().getImg_field();
        List<Dis_setContent_Bean.DataBean.FieldBean> text_field = contentBean.getData().getText_field();
        fieldBeens = new ArrayList<>();
        fieldBeens.addAll(text_field);
        fieldBeens.addAll(img_field);
        initView();
    }

    private void initView() {
        tvCondition.setText(condition);
        tvDate.setText(date);
        tvRemark.setText(remark);

        //生成二维码
        Bitmap bitmap = QRCodeUtil.createQRImage(qrcode_url, 200, 200, null);
        imgQRcode.setImageBitmap(bitmap);

        // rlRoot has no measured size until layout has run, so setPreview is delayed 500 ms.
        // TimerTask runs on the Timer's own thread, so the view work is posted back with
        // runOnUiThread.
        Timer timer = new Timer();
        //延时500毫秒执行
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        double width = rlRoot.getWidth() * 1.0;
                        double height = rlRoot.getHeight() * 1.0;

                        // Only the width sets the scale; the height is only logged. The level -1
                        // is passed on to setPreview.
                        setPreview(width, height, -1);
                    }
                });
            }
        }, 500);
    }

    /**
     * 动画实现旋转
     */
    private void startRotationAnim(View view, float angle) {
        // The pivot is the view's top-left corner, which the margins place at the template's x and
        // y, so the text turns about that point.
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0, angle);
        // A zero duration applies the final rotation at once instead of animating it.
        anim.setDuration(0);
        anim.start();
    }


    @OnClick({R.id.rl_back, R.id.btn_OK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_OK:
                // Snapshots llOutLayout as drawn on screen, so the preview must already be laid
                // out by setPreview.
                Bitmap bitmap = BitmapUtil.getCacheBitmapFromView(llOutLayout);
                //存储图片
                imgPath = BitmapUtil.saveBitmap(context, bitmap);
                File aFile = new File(imgPath);
                uploadImgToQN(aFile);
                break;
        }
    }

    /**
     * Rebuilds rlRoot from fieldBeens by scaling template coordinates from the 792-pixel-wide
     * source to the current width. With rlRoot 396 px wide, scale is 0.5, so a field at x 40 with
     * width 200 gets a 20 px left margin and is 100 px wide.
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        // Clears earlier field views so a repeated call does not stack duplicates.
        rlRoot.removeAllViews();
        double scale = currentWidth / Dis_Create_Activity.realWidth;
        Log.i("AAA", "setPreview: scale=" + scale);
        // Images are added in a first pass and texts in a second, so every text view is added
        // later than every image and draws above it in the RelativeLayout.
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 0) {
                //添加图片
                ImageView imageView = new ImageView(context);
                // The view id comes from the field's style_level value.
                imageView.setId(bean.getStyle_level());

                // The view is added before its params are read: addView without params gives it
                // RelativeLayout's default LayoutParams, which makes the cast below valid.
                rlRoot.addView(imageView);
                //设置imageView属性
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                //长度
                lp.width = (int) (bean.getWidth() * scale);
                //高度
                lp.height = (int) (bean.getHeight() * scale);
                //左边距和顶边距
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //下载图片
                Glide.with(context).load(bean.getDefaultT()).into(imageView);
            }
        }
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                if (bean.getStyle_level() == level) {
                }
                //添加text
                TextView textView = new TextView(context);
                textView.setId(bean.getStyle_level());
                // Added before getLayoutParams for the same reason as the image views, so the cast
                // finds RelativeLayout.LayoutParams.
                rlRoot.addView(textView);
                //设置text属性
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                //宽度
                lp.width = (int) (bean.getWidth() * scale);
                //高度
                lp.height = (int) (bean.getHeight() * scale);
                //左边距和顶边距
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);
                textView.setLayoutParams(lp);
                textView.setText(bean.getDefaultT());
                // setTextSize(float) takes sp, and the template size is scaled like the geometry,
                // then divided by 3 as in the fill-in preview. Size 60 at scale 0.5 gives 10 sp.
                textView.setTextSize((float) (bean.getSize() * scale) / 3);
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as an empty one.
                textView.setTextColor(Color.parseColor(bean.getColor()));

                // Alignment 1 and any value other than 2 or 3 keep the TextView's default gravity.
                switch (bean.getAlignment()) {
                    case 1:
                        //左对齐
                        break;
                    case 2:
                        //居中
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case 3:
                        //右对齐
                        textView.setGravity(Gravity.RIGHT);
                        break;
                }
                //设置字体
                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    // Keeps only the file name after the last slash, so a font path ending in
                    // "/fonts/a.ttf" is looked up as "a.ttf" in the font cache folder.
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                    if (fontFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(fontFile);
                            if (tf != null) {
                                textView.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            // A font file that Typeface cannot read is deleted from the cache
                            // after the toast, and the text keeps the default typeface.
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            //删除字体文件
                            FileUtil.deleteFile(fontFile.getAbsolutePath());
                        }
                    } else {
                        // When the cached font file is missing, the text keeps the default
                        // typeface and only a toast is shown.
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }
                //控制文本旋转
                int rotation = bean.getRotation();
                // Rotation 0 skips the rotation call, so unrotated text keeps its default pivot.
                if (rotation != 0) {
                    startRotationAnim(textView, rotation);
                }
            }
        }
    }

    /**
     * 上传优惠券图片至七牛
     */
    private void uploadImgToQN(final File aFile) {
        // The loading overlay stays visible until one of the callbacks below hides it.
        rlLoading.setVisibility(View.VISIBLE);
        String url = "https://api.upload-service.example/api/create/token/";
        // Asks the token service for an upload token, sending a fixed policy and origin.
        OkHttpUtils.post()
                .url(url)
                .addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                                rlLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.i("status---", jsonObject.getInt("status") + "");
                            int status = jsonObject.getInt("status");
                            // Only status 200 continues; "info" carries the upload token and "key"
                            // the object name used for the upload.
                            if (200 == status) {
                                String token = jsonObject.getString("info");
                                String key = jsonObject.getString("key");
                                // The trailing null passes no extra upload options to put.
                                UploadManager uploadManager = new UploadManager();
                                //上传
                                uploadManager.put(aFile, key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(final String aS, final ResponseInfo aResponseInfo, final JSONObject aJSONObject) {
                                        // The upload callback is moved to the UI thread before it
                                        // sets imgUrl and starts the next request. A failed upload
                                        // stops here, so no picture URL is stored with the coupon.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!aResponseInfo.isOK()) {
                                                    Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                                                    rlLoading.setVisibility(View.GONE);
                                                    return;
                                                }
                                                try {
                                                    // The picture URL is read from the token response,
                                                    // not from the upload result passed to complete.
                                                    imgUrl = jsonObject.getString("url");
                                                    //上传图片url至服务器
                                                    postDisToService();
                                                } catch (JSONException aE) {
                                                    aE.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }, null);
                            } else {
                                Toast.makeText(context, "上传优惠券失败!", Toast.LENGTH_SHORT).show();
                                rlLoading.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //上传图片数据至服务
    private void postDisToService() {
        // Runs only after a successful upload, when imgUrl has been set.
        Log.i("AAA", "postDisToService: coupon_id=" + coupon_id);
        Log.i("AAA", "postDisToService: coupon_picture=" + imgUrl);
        // Stores the uploaded picture URL for this coupon, both sent as form parameters.
        OkHttpUtils.post()
                .url("https://coupon-service.example/coupon/store_picture/")
                .addParams("coupon_id", coupon_id + "")
                .addParams("coupon_picture", imgUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks hide the overlay first, so it is gone whatever the reply.
                        rlLoading.setVisibility(View.GONE);
                        Log.i("AAA", "onError: coupon/store_picture/=" + e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(context, "网络错误!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        rlLoading.setVisibility(View.GONE);
                        Log.i("AAA", "onResponse: coupon/store_picture/=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // This reply uses "code" for its status, unlike the "status" field of
                            // the token reply.
                            if (200 == code) {
                                Toast.makeText(context, "创建成功!图片以保存到相册", Toast.LENGTH_SHORT).show();
                                //分享
                                ShareAction shareAction = new ShareAction(context, Dis_Create_Activity.this);
                                //分享优惠券
                                shareAction.sharePictureToAndroid("", "", "", imgPath);
                            } else {
                                Toast.makeText(context, "创建失败!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
