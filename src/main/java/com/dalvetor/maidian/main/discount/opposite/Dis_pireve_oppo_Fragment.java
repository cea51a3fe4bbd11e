/*
 * Builds a scaled, read-only preview of a template from a JSON string passed in the fragment
 * arguments, and lists the same fields in a ListView through Dis_setContent_oppo_Adapter. initView
 * parses the JSON and sizes the preview root by category. After a 500 ms timer, initData attaches
 * the adapter and downloads any missing fonts. setPreview then draws image and text fields into
 * the root, once no downloads are pending. The public methods setpreview, setKeyboard,
 * setTextViewData and setPreviewFocus redraw or edit that drawing. onActivityResult swaps the
 * picture of the field at currentItem and uploads the file with Qiniu. All of them share
 * fieldBeens, the base size initWidth and initHeight, and the scroll view size captured in
 * initData.
 */
package com.dalvetor.maidian.main.discount.opposite;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.common.ui.sticker.StickerView;
import com.dalvetor.maidian.main.discount.BaseFragmentCopy;
import com.dalvetor.maidian.main.discount.Dis_SetContent_Activity;
import com.dalvetor.maidian.main.discount.Dis_setContent_Bean;
import com.dalvetor.maidian.main.discount.Dis_setContent_oppo_Adapter;
import com.dalvetor.maidian.main.helper.BaseTools;
import com.dalvetor.maidian.util.FileUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.callback.Callback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Dis_pireve_oppo_Fragment extends BaseFragmentCopy {

    /**
     * The four bound views are filled by Dis_pireve_oppo_Fragment_ViewBinding in initView and set
     * back to null by its unbind.
     */
    @BindView(R.id.rl_root1)
    RelativeLayout rlRoot1;
    @BindView(R.id.lv_list1)
    ListView lvList1;
    @BindView(R.id.sv_scroll1)
    ScrollView svScroll1;
    @BindView(R.id.rl_loading11)
    RelativeLayout rl_loading11;
    /**
     * Raw template JSON from the "to_json" argument; when it is empty no field list is built, and
     * initData returns at once.
     */
    private String toJson;
    private Context context;
    private StickerView sticker_view;
    private Dis_setContent_Bean contentBean;
    /**
     * Back-side image fields of the parsed template; public so they can be read from outside.
     */
    public List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    /**
     * Back-side text fields; setPreviewFocus searches this list for the requested style level.
     */
    public List<Dis_setContent_Bean.DataBean.FieldBean> text_field;
    private double scale;
    private Dis_setContent_oppo_Adapter adapter;
    /**
     * Text fields first, then image fields; the adapter and currentItem both index into this
     * combined order.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    private Activity activity;
    /*
   真实宽度
    */
    public int realWidth = 2268;
    /*
    真实高度
     */
    public int realHeight = 5120;
    /**
     * Index in fieldBeens of the field whose picture is being picked; it must point at a valid
     * entry before onActivityResult or uploadImgToQN runs.
     */
    public int currentItem = -1;
    /**
     * Base preview size used by setpreview and by the final font download; a finished download
     * replaces the table value with the root's measured size.
     */
    private double initWidth;
    private double initHeight;
    /**
     * Time of the last redraw that setpreview let through, used for its 500 ms throttle; starting
     * at 0 lets the first call through.
     */
    private long timeMillis;
    /**
     * Fonts still being fetched; the last one to arrive draws the preview.
     */
    private int fontDownloads;
    /**
     * Last keyboard state reported to setKeyboard, so repeated reports of the same state do
     * nothing.
     */
    private boolean KeyboardShow;
    private boolean ismove;
    /**
     * Scroll view size read once in initData; setPreview uses it to centre the root and to scroll
     * to a focused text.
     */
    private int svWidth;
    private int svHeight;
    private Thread newThread;
    private int category_name_id;
    private int pageindex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for toasts, Glide and view creation; the callbacks below assume the fragment is
        // still attached.
        context = getActivity();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prieve, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        // getArguments() is read without a null check, so the fragment must be created with
        // arguments.
        toJson = getArguments().getString("to_json");
        // Only ids 1 to 6 set sizes. For any other id, realWidth and realHeight keep their
        // defaults, initWidth and initHeight stay 0, and the layout starts at its XML sizes.
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("pageindex");
        System.out.println("dsdsdmianshyu:" + pageindex);
        if (TextUtils.isEmpty(toJson)) {
            Log.i("AAA", "onCreateView: to_json");
        } else {
            sticker_view = (StickerView) view.findViewById(R.id.sticker_view1);
            // Gson maps the JSON onto Dis_setContent_Bean; the back-side lists must be non-null,
            // or addAll below throws.
            contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);
            System.out.println("dadsdss:" + pageindex);
            img_field = contentBean.getData().getImg_field_back();
            text_field = contentBean.getData().getText_field_back();
            fieldBeens = new ArrayList<>();
            fieldBeens.addAll(text_field);
            fieldBeens.addAll(img_field);
            ViewGroup.LayoutParams scrollParams = svScroll1.getLayoutParams();
            // The scroll view spans the window width, so setPreview can centre the narrower root
            // inside it.
            scrollParams.width = BaseTools.getWindowWidth(context);
            ViewGroup.LayoutParams layoutParams = rlRoot1.getLayoutParams();
            // Example for id 6: a 2268x5120 template shown at 202x455 gives setPreview a scale of
            // 202/2268 ≈ 0.089.
            if (category_name_id == 6) {
                realWidth = 2268;
                realHeight = 5120;
                layoutParams.width = 202;
                layoutParams.height = 455;
                initWidth = 202;
                initHeight = 455;
                scrollParams.height = 457;
            } else if (category_name_id == 5) {
                realWidth = 792;
                realHeight = 882;
                layoutParams.width = 322;
                layoutParams.height = 455;
                initWidth = 322;
                initHeight = 455;
                scrollParams.height = 457;
            } else if (category_name_id == 4) {
                realWidth = 2480;
                realHeight = 3366;

                layoutParams.width = 335;
                layoutParams.height = 455;
                initWidth = 335;
                initHeight = 455;
                scrollParams.height = 457;
            } else if (category_name_id == 3) {
                realWidth = 2835;
                realHeight = 3969;
                layoutParams.width = 325;
                layoutParams.height = 455;
                initWidth = 325;
                initHeight = 455;
                scrollParams.height = 457;
            } else if (category_name_id == 2) {
                realWidth = 1063;
                realHeight = 638;
                layoutParams.width = 760;
                layoutParams.height = 455;
                initWidth = 760;
                initHeight = 455;
                scrollParams.height = 457;
            } else if (category_name_id == 1) {
                realWidth = 2126;
                realHeight = 638;
                layoutParams.width = 959;
                layoutParams.height = 288;
                initWidth = 959;
                initHeight = 288;
                scrollParams.height = 457;
            }
            svScroll1.setLayoutParams(scrollParams);
            rlRoot1.setLayoutParams(layoutParams);
            lvList1.setDividerHeight(0);
            // The loading overlay stays visible until setPreview or a font download callback hides
            // it.
            rl_loading11.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void initData() {
        // With no JSON there are no fields to list or draw.
        if (TextUtils.isEmpty(toJson)) return;
        // The Timer runs on a background thread, so the work is posted back to the UI thread.
        // Before layout, getWidth and getHeight return 0.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        svWidth = svScroll1.getWidth();
                        svHeight = svScroll1.getHeight();
                        Log.i("AAA", "onWindowFocusChanged: svWidth=" + svWidth + " svHeight=" + svHeight);
                        // The host activity must be a Dis_SetContent_Activity, or this cast
                        // throws.
                        adapter = new Dis_setContent_oppo_Adapter(context, (Dis_SetContent_Activity) activity, fieldBeens, Dis_pireve_oppo_Fragment.this);
                        lvList1.setAdapter(adapter);
                        List<String> fetching = new ArrayList<>();
                        for (int i = 0; i < fieldBeens.size(); i++) {
                            Dis_setContent_Bean.DataBean.FieldBean fieldBean = fieldBeens.get(i);
                            if (!TextUtils.isEmpty(fieldBean.getFont())) {
                                String font = fieldBean.getFont();
                                //下载字体文件
                                String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                                File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                                if (fontFile.exists() || fetching.contains(fileName)) {
                                } else {
                                    System.out.println("dsdsd:" + fieldBean.getFont());
                                    fetching.add(fileName);
                                    directDownloadFont(fieldBean.getFont());
                                }
                            }
                        }
                        // Each missing font is fetched once. The preview is then built from the
                        // last download's callback rather than here.
                        fontDownloads = fetching.size();
                        if (fontDownloads == 0) setPreview(initWidth, initHeight, -1);

                    }
                });
            }
        }, 500);

    }

    /*
           下载字体
         */
    public void directDownloadFont(String font) {
        Toast.makeText(context, "正在下载字体文件", Toast.LENGTH_SHORT).show();
        String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
        OkHttpUtils//
                .get()//
                .url(font)//
                .build()//
                .execute(new FileCallBack(FileUtil.getFontCachePath(), fileName)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: 下载字体失败");
                        rl_loading11.setVisibility(View.GONE);
                        e.printStackTrace();
                        Toast.makeText(context, "字体文件下载失败!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        rl_loading11.setVisibility(View.GONE);
                        Log.i("AAA", "onError: 下载字体成功");
                        Toast.makeText(context, "字体文件下载成功!", Toast.LENGTH_SHORT).show();
                        // The base size becomes the root's measured size, so later redraws use
                        // what is actually laid out.
                        initWidth = rlRoot1.getMeasuredWidth() * 1.0;
                        initHeight = rlRoot1.getMeasuredHeight() * 1.0;
                        // Example: with two fonts pending, the first response leaves 1 and the
                        // second reaches 0 and draws.
                        if (--fontDownloads == 0) setPreview(initWidth, initHeight, -1);
                    }
                });

    }

    /*
    按当前尺寸重建预览中的图片和文本
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {
        rl_loading11.setVisibility(View.GONE);
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        Dis_setContent_Bean.DataBean.FieldBean selectBean = null;
        // Old children are cleared first, so repeated redraws do not stack views.
        rlRoot1.removeAllViews();
        Log.i("AAA", "setPreview: svWidth=" + svWidth + " svHeight=" + svHeight);
        /*
        最大化居中
         */
        double marginLeft = (svWidth - currentWidth) / 2;
        double marginTop = (svHeight - currentHeight) / 2;
        Log.i("AAA", "marginLeft" + marginLeft + " marginTop" + marginTop);
        if (marginLeft < 0) marginLeft = 0;
        if (marginTop < 0) marginTop = 0;
        // The root's parent must be a FrameLayout for this cast to hold.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlRoot1.getLayoutParams();
        layoutParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        // The root takes the size it is drawn at, so it shrinks back after a focused preview.
        layoutParams.width = (int) currentWidth;
        layoutParams.height = (int) currentHeight;
        /*
        获取预览图缩放倍率
         */
        double scale = currentWidth / realWidth;
        Log.i("AAA", "setPreview: scale=" + scale);
        // Images are added in a first pass and text in a second, so text views sit above images in
        // drawing order.
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean fieldBean = fieldBeens.get(i);
            if (fieldBean.getField_type() == 0) {
                ImageView imageView = new ImageView(context);
                // A view's id is its style_level; setTextViewData finds views by this id.
                imageView.setId(fieldBean.getStyle_level());
                rlRoot1.addView(imageView);
                // addView without parameters gives the child RelativeLayout.LayoutParams from the
                // parent, which makes this cast valid.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                System.out.println("dsdsD:" + fieldBean.getWidth());
                //获取宽度
                System.out.println("dsdsD:" + (int) (fieldBean.getWidth() * scale));
                lp.width = (int) (fieldBean.getWidth() * scale);
                lp.height = (int) (fieldBean.getHeight() * scale);
                lp.setMargins((int) (fieldBean.getX() * scale), (int) (fieldBean.getY() * scale), 0, 0);
                imageView.setLayoutParams(lp);
                Log.i("AAA", "setPreview: id=" + fieldBean.getStyle_level() + " bean.getDefaultT()=" + fieldBean.getDefaultT());
                // defaultT is a remote address, or a local path after a picture is picked; Glide
                // loads either.
                Glide.with(context).load(fieldBean.getDefaultT()).into(imageView);
            }
        }
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                if (bean.getStyle_level() == level) {
                    //选中的文本
                    selectBean = bean;
                }
                TextView textView = new TextView(context);
                textView.setId(bean.getStyle_level());
                rlRoot1.addView(textView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                lp.width = (int) (bean.getWidth() * scale);
                lp.height = (int) (bean.getHeight() * scale);
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);
                textView.setLayoutParams(lp);
                textView.setText(bean.getDefaultT());
                double textSize = bean.getSize() * scale;
                // Text size follows the template size times scale, divided by 3, in sp. Example:
                // 90 × 0.089 / 3 ≈ 2.67 sp.
                textView.setTextSize((float) textSize / 3);
                System.out.println("AAAAA:" + bean.getSize());
                System.out.println("AAAAA:" + bean.getSize() * scale);
                // The colour must be a form that Color.parseColor accepts, such as #RRGGBB, or an
                // IllegalArgumentException is thrown.
                textView.setTextColor(Color.parseColor(bean.getColor()));
                int alignment = bean.getAlignment();
                // Alignment 2 centres and 3 right-aligns; any other value keeps the TextView
                // default.
                switch (alignment) {
                    case 2:
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case 3:
                        textView.setGravity(Gravity.RIGHT);
                        break;
                }

                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                    // A cached font that fails to load is deleted, so the next initData downloads
                    // it again. A font missing from the cache leaves the default typeface.
                    if (fontFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(fontFile);
                            if (tf != null) {
                                textView.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(fontFile.getAbsolutePath());
                        }

                    } else {
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }

                // Rotation is applied about the view's top-left corner, which is the field's
                // template origin.
                int rotation = bean.getRotation();
                if (rotation != 0) {
                    startRotationAnim(textView, rotation);
                }
            }
        }
        // level must match a text field's style_level, because selectBean is dereferenced here.
        if (level != -1) {
            //根据文本框位置移动scrollview
            Log.i("AAA", "setPreview: " + level);
            //当前字体的实际高度
            double heightActual = selectBean.getHeight() * scale;
            //是否需要滑动
            double spareHeight = svHeight - heightActual;
            //移动的距离
            double moveY = (selectBean.getY() * scale);
            if (spareHeight > 0) {
                svScroll1.scrollTo(0, (int) (moveY - spareHeight / 2));
            } else {
                svScroll1.scrollTo(0, (int) moveY);
            }
        } else {
            Log.i("AAA", "setPreview: ----" + level);
            // A large negative offset returns the scroll view to its top.
            svScroll1.smoothScrollBy(0, -10000);
        }
    }


    /*
   开始旋转
    */
    private void startRotationAnim(View v, float rotation) {
        //动画的旋转中心
        v.setPivotX(0);
        v.setPivotY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0f, rotation);
        animator.setDuration(0);
        animator.start();
    }


    /**
     * Redraws at the base size but drops any call within 500 ms of the last accepted one. Example:
     * calls at 0, 300 and 600 ms draw at 0 and 600.
     */
    public void setpreview() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - timeMillis >= 500) {
            timeMillis = currentTimeMillis;
            setPreview(initWidth, initHeight, -1);
        }
    }

    /**
     * Only a change of state counts; a closing keyboard triggers a throttled redraw, which also
     * undoes a focus zoom.
     */
    public void setKeyboard(boolean isShow) {
        Log.i("AAA", "setKeyboard: 键盘显示==" + isShow);
        if (KeyboardShow != isShow) {
            KeyboardShow = isShow;
            //键盘关闭了
            if (!KeyboardShow) {
                setpreview();
            }
        }
    }

    /*
    设置TextView的值
     */
    public void setTextViewData(int id, CharSequence text) {
        for (int i = 0; i < rlRoot1.getChildCount(); i++) {
            View childAt = rlRoot1.getChildAt(i);
            if (childAt.getId() == id) {
                TextView textView = (TextView) childAt;
                textView.setText(text);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaPicker.onMediaResult(resultCode, data, new Callback() {
            @Override
            public void onComplete(final File source) {
                String sourcePath = source.getAbsolutePath();
                Log.i("AAA", "onComplete: sourcePath=" + sourcePath);
                if (sourcePath.endsWith(".jpg") || sourcePath.endsWith(".png") || sourcePath.endsWith(".jpeg")) {
                    fieldBeens.get(currentItem).setDefaultT(sourcePath);
                    adapter.notifyDataSetChanged();
                    setpreview();
                    uploadImgToQN(new File(sourcePath));
                } else {
                    Toast.makeText(activity, "仅支持图片格式", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onComplete(List<File> sourceList) {

            }
        });
    }

    /*
    将预览放大到屏幕宽度并定位到指定层级的文本
     */
    public void setPreviewFocus(int level) {
        for (int i = 0; i < text_field.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean fieldBean = text_field.get(i);
            // Resizes the root to width screenSize[0] and keeps its aspect ratio. For example, a 202x455
            // root with screenSize[0] 1080 becomes 1080x2432. The scale in setPreview grows to match.
            if (fieldBean.getStyle_level() == level) {
                int[] screenSize = Constant.getScreenSize(context);
                double width = rlRoot1.getWidth() * 1.0;
                double height = rlRoot1.getHeight() * 1.0;
                double ratio = height / width;
                double currentHeight = screenSize[0] * ratio;
                ViewGroup.LayoutParams lp = rlRoot1.getLayoutParams();
                lp.width = screenSize[0];
                lp.height = (int) currentHeight;
                rlRoot1.setLayoutParams(lp);
                System.out.println("ds22levedsD:" + level);
                setPreview(screenSize[0], currentHeight, level);
            }
        }


    }

    /*
	获取七牛Token并上传图片
	 */
    private void uploadImgToQN(File file) {
        // The field is taken now, as another field's picture may be picked before this one is up.
        final Dis_setContent_Bean.DataBean.FieldBean field = fieldBeens.get(currentItem);


        String tokenUrl = "https://api.upload-host.example/api/create/token/";
        OkHttpUtils.post()
                .url(tokenUrl)
                .addParams("policy", "KSY_IMAGE")
                .addParams("origin", "CUSTOMER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());
                            // A failed token request or upload shows a message, and the field keeps
                            // the local file path.
                            if (jsonObject.getInt("status") == 200) {
                                String token = jsonObject.getString("info");
                                //图片的唯一key 上传到七牛
                                String key = jsonObject.getString("key");
                                UploadManager uploadManager = new UploadManager();
                                //上传完成的回调
                                uploadManager.put(file, key, token, new UpCompletionHandler() {

                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (!info.isOK()) {
                                            Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {
                                            // The stored address comes from the token response,
                                            // not from the upload response.
                                            String url = jsonObject.getString("url");
                                            field.setDefaultT(url);
                                            System.out.println("111提交成功");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, null);
                            } else {
                                Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
