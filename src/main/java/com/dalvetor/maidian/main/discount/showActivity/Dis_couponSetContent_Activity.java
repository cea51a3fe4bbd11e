/*
 * Lets the user preview and fill in a coupon template. It fetches the template detail from the
 * server by template_id and parses it with Gson into contentBean. The image fields and then the
 * text fields are merged into fieldBeens, and any missing font is downloaded before the first
 * preview. setPreview rebuilds rlRoot from fieldBeens, scaling template coordinates to the root's
 * width. setPreviewFocus, setKeyboard, setTextViewData and the image-pick result all change the
 * preview later. "Next" passes contentBean as JSON to Dis_Edit_Activity.
 */
package com.dalvetor.maidian.main.discount.showActivity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.main.discount.Dis_Edit_Activity;
import com.dalvetor.maidian.main.discount.Dis_setContent_Adapter;
import com.dalvetor.maidian.main.discount.Dis_setContent_Bean;
import com.dalvetor.maidian.util.FileUtil;
import com.netease.nim.uikit.common.activity.UI;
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

public class Dis_couponSetContent_Activity extends UI {
    /**
     * The template's width in its own units; scale = root width / realWidth, so a root 1134 px
     * wide gives 0.5 and a field at x=200 sits 100 px in.
     */
    public static int realWidth = 2268;//如果换了模板需要修改此数字
    public static int realHeight = 5120;//如果换了模板需要修改此数字

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    private Context context;
    /**
     * All three extras default to -1 when absent; category_name_id and page are only passed on
     * when "next" is pressed.
     */
    private int template_id;
    private int category_name_id;
    private int page;
    private Dis_setContent_Bean contentBean;
    /**
     * img_field and text_field are the lists from the response; fieldBeens holds image fields
     * first and text fields after, and currentItem indexes into that merged order.
     */
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    private Dis_setContent_Adapter adapter;
    /**
     * Last keyboard state reported to setKeyboard; it starts false, so a first "hidden" report
     * does nothing.
     */
    private boolean KeyboardShow;
    private long timeMillis;
    /**
     * Root size measured once the data and fonts are ready; setpreview restores the root to this
     * baseline after setPreviewFocus has enlarged it.
     */
    private double initWidth;
    private double initHeight;
    /**
     * Must hold a valid index into fieldBeens before an image-pick result arrives;
     * onActivityResult and uploadImgToQN use it without checking.
     */
    public int currentItem = -1;
    @BindView(R.id.sv_scroll)
    ScrollView svScroll;
    /**
     * Visible size of the ScrollView, used to centre the root and to work out scroll distances.
     */
    private int svWidth;
    private int svHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_setcontent);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        template_id = intent.getIntExtra("template_id", -1);
        category_name_id = intent.getIntExtra("category_name_id", -1);
        page = intent.getIntExtra("page", -1);
        // With no template id only a log line is written; loadData never runs and the screen stays
        // empty.
        if (template_id == -1) {
            Log.i("AAA", "onCreate: template_id为空");
        } else {
            lvList.setDividerHeight(0);
            // The 500 ms delay gives the first layout pass time to measure the ScrollView, since
            // getWidth returns 0 before that; TimerTask runs on a background thread, so the view
            // work is posted to the UI thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            svWidth = svScroll.getWidth();
                            svHeight = svScroll.getHeight();
                            Log.i("AAA", "onWindowFocusChanged: svWidth=" + svWidth + " svHeight=" + svHeight);
                            loadData(template_id);
                        }
                    });
                }
            }, 500);
        }
    }

    private void loadData(int template_id) {
        // The loading overlay stays visible until either callback hides it.
        rlLoading.setVisibility(View.VISIBLE);
        OkHttpUtils.post().url("https://zch.company.example/coupon/get_template_detail_v2/")
                .addParams("template_id", "" + template_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: " + e.getMessage());
                        e.printStackTrace();
                        rlLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        rlLoading.setVisibility(View.GONE);
                        Log.i("AAA", "onResponse: " + response);
                        // Gson maps the raw response; a body that does not match
                        // Dis_setContent_Bean makes the parse or the getData() calls throw inside
                        // this callback.
                        contentBean = new Gson().fromJson(response, Dis_setContent_Bean.class);
                        img_field = contentBean.getData().getImg_field();
                        text_field = contentBean.getData().getText_field();
                        // Image fields are added before text fields, so image views are created
                        // first and text draws on top of them.
                        fieldBeens = new ArrayList<>();
                        fieldBeens.addAll(img_field);
                        fieldBeens.addAll(text_field);
                        // On the first field whose font file is not cached, a download starts and
                        // this method returns; the download's success handler builds the preview
                        // instead of the code below.
                        for (int i = 0; i < fieldBeens.size(); i++) {
                            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
                            if (!TextUtils.isEmpty(bean.getFont())) {
                                String font = bean.getFont();
                                // The cache file name is the text after the last '/', e.g.
                                // ".../fonts/kai.ttf" gives "kai.ttf"; a string with no '/' is
                                // used whole.
                                String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                                File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                                if (!fontFile.exists()) {
                                    directDownloadFont(bean.getFont());
                                    return;
                                }
                            }
                        }
                        // The root's size here becomes the baseline that later previews and
                        // setpreview go back to.
                        initWidth = rlRoot.getWidth();
                        initHeight = rlRoot.getHeight();
                        setPreview(initWidth, initHeight, -1);
                    }
                });
    }

    /**
     * Asks before downloading the font into the font cache; on success the preview is built, while
     * cancelling or a failed download closes the screen.
     */
    private void showDownloadFontDialog(final String font) {
        final String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("该模板需要下载字体文件,是否下载?");
        normalDialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rlLoading.setVisibility(View.VISIBLE);
                OkHttpUtils.get().url(font).build().execute(new FileCallBack(FileUtil.getFontCachePath(), fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: 下载字体失败");
                        e.printStackTrace();
                        rlLoading.setVisibility(View.GONE);
                        Toast.makeText(context, "字体文件下载失败!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        rlLoading.setVisibility(View.GONE);
                        Log.i("AAA", "onError: 下载字体成功");
                        Toast.makeText(context, "字体文件下载成功!", Toast.LENGTH_SHORT).show();
                        initWidth = rlRoot.getWidth();
                        initHeight = rlRoot.getHeight();
                        setPreview(initWidth, initHeight, -1);
                    }
                });
            }
        });
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // 显示
        normalDialog.show();
    }

    /**
     * Downloads the font into the cache without asking; failure closes the screen, success builds
     * the first preview at the root's current size.
     */
    public void directDownloadFont(final String font) {
        rlLoading.setVisibility(View.VISIBLE);
        Toast.makeText(context, "正在下载字体文件", Toast.LENGTH_SHORT).show();
        final String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
        OkHttpUtils.get().url(font).build().execute(new FileCallBack(FileUtil.getFontCachePath(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("AAA", "onError: 下载字体失败");
                e.printStackTrace();
                rlLoading.setVisibility(View.GONE);
                Toast.makeText(context, "字体文件下载失败!", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResponse(File response, int id) {
                rlLoading.setVisibility(View.GONE);
                Log.i("AAA", "onError: 下载字体成功");
                Toast.makeText(context, "字体文件下载成功!", Toast.LENGTH_SHORT).show();
                initWidth = rlRoot.getWidth();
                initHeight = rlRoot.getHeight();
                setPreview(initWidth, initHeight, -1);
            }
        });
    }

    public void setpreview() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle: a call within 500 ms of the last accepted one is dropped. timeMillis starts at
        // 0, so the first call always passes. The root goes back to its initial size, which
        // setPreviewFocus may have widened, together with the content.
        if (currentTimeMillis - timeMillis >= 500) {
            timeMillis = currentTimeMillis;
            ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
            lp.width = (int) initWidth;
            lp.height = (int) initHeight;
            rlRoot.setLayoutParams(lp);
            setPreview(initWidth, initHeight, -1);
        }
    }

    /**
     * 初始化预览样式
     *
     * @param currentWidth  ViewGroup的宽
     * @param currentHeight ViewGroup的高
     * @param level         当前编辑的文本框
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {
        // level is a text field's style_level, or -1 for the plain preview that scrolls back to
        // the top.
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        Dis_setContent_Bean.DataBean.FieldBean selectBean = null;
        // Every call rebuilds all child views from fieldBeens, so any text set through
        // setTextViewData is replaced by each field's defaultT.
        rlRoot.removeAllViews();
        Log.i("AAA", "setPreview: svWidth=" + svWidth + " svHeight=" + svHeight);
        // Half the spare space on each axis centres the root, clamped at 0 when it is larger; e.g.
        // svWidth 1080 and currentWidth 900 give a left margin of 90.
        double marginWidth = (svWidth - currentWidth) / 2;
        double marginHeight = (svHeight - currentHeight) / 2;
        if (marginWidth < 0) {
            marginWidth = 0;
        }
        if (marginHeight < 0) {
            marginHeight = 0;
        }
        // The cast relies on the root's parent being a FrameLayout such as the ScrollView; the new
        // margins are not reapplied with setLayoutParams and take effect on the next layout pass.
        FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        rootLp.setMargins((int) marginWidth, (int) marginHeight, 0, 0);
        // One factor, taken from the width, scales x, y, width, height and text size alike, so the
        // template's aspect ratio is kept.
        double scale = currentWidth / realWidth;
        Log.i("AAA", "setPreview: scale=" + scale);
        // First pass adds the image fields (type 0); the second pass adds the text fields (type
        // 1); fields of any other type are skipped.
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 0) {//如果是0就是图片,添加背景图片
                ImageView imageView = new ImageView(context);
                // The view id is the field's style_level, which is how setTextViewData and the
                // focus logic find a field's view.
                imageView.setId(bean.getStyle_level());
                rlRoot.addView(imageView);
                // After addView the parent has supplied RelativeLayout.LayoutParams, so the view
                // must be added before these params are read and changed.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                System.out.println("dsdsD:" + bean.getWidth());
                System.out.println("dsdsD:" + (int) (bean.getWidth() * scale));
                lp.width = (int) (bean.getWidth() * scale);
                lp.height = (int) (bean.getHeight() * scale);
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);
                imageView.setLayoutParams(lp);
                Log.i("AAA", "setPreview: id=" + bean.getStyle_level() + " bean.getDefaultT()=" + bean.getDefaultT());
                // defaultT may be a remote url or, after an image pick, a local file path; Glide
                // loads either.
                Glide.with(context).load(bean.getDefaultT()).into(imageView);
            }
        }

        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                // Remembers the text field being edited so the scroll below can centre it.
                if (bean.getStyle_level() == level) {
                    selectBean = bean;
                }
                TextView textView = new TextView(context);
                textView.setId(bean.getStyle_level());
                rlRoot.addView(textView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                lp.width = (int) (bean.getWidth() * scale);
                lp.height = (int) (bean.getHeight() * scale);
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);
                textView.setLayoutParams(lp);
                textView.setText(bean.getDefaultT());
                // setTextSize(float) takes sp units, so the template size is scaled the same way
                // as positions, then divided by 3 as in the fill-in preview.
                textView.setTextSize((float) (bean.getSize() * scale) / 3);
                System.out.println("AAAAA:" + bean.getSize());
                System.out.println("AAAAA:" + bean.getSize() * scale);
                // parseColor throws IllegalArgumentException for a colour string it cannot read,
                // which aborts the whole rebuild.
                textView.setTextColor(Color.parseColor(bean.getColor()));
                // Alignments 0 and 1, and any unlisted value, keep the TextView's default
                // top-start gravity.
                switch (bean.getAlignment()) {//0:"左对齐" 1:"对齐" 2:"居中对齐" 3:"右对齐"
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case 3:
                        textView.setGravity(Gravity.RIGHT);
                        break;
                }
                // A cached font that fails to load is deleted so the next load downloads it again;
                // a missing file only shows a toast and the default font is kept.
                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    File fontFile = new File(FileUtil.getFontCachePath() + fileName);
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

                // Rotation is in degrees and is applied only when it is non-zero.
                int rotation = bean.getRotation();
                if (rotation != 0) {
                    startRotationAnim(textView, rotation);
                }
            }
        }
        // A level other than -1 needs a text field with that style_level, because selectBean is
        // dereferenced here.
        if (level != -1) {
            Log.i("AAA", "setPreview: " + level);
            // Scroll so the field is vertically centred: with svHeight 1600, field height 400 and
            // y 3000 at scale 0.5, hei = 1400 and moveY = 1500, so it scrolls by 800; a field
            // taller than the view is brought to its top edge instead.
            double hei = svHeight - selectBean.getHeight() * scale;
            double moveY = selectBean.getY() * scale;
            if (hei > 0) {
                svScroll.smoothScrollBy(0, (int) (moveY - hei / 2));
            } else {
                svScroll.smoothScrollBy(0, (int) moveY);
            }
        } else {
            Log.i("AAA", "setPreview: ----" + level);
            // smoothScrollBy is relative, and -10000 is used as a distance large enough to reach
            // the top.
            svScroll.smoothScrollBy(0, -10000);
        }
    }

    /**
     * Enlarges the root to the screen width, keeping its current height-to-width ratio, and
     * redraws focused on the text field with this level; e.g. a 900x2032 root on a 1080-wide
     * screen becomes 1080x2438.
     */
    public void setPreviewFocus(int level) {
        for (int i = 0; i < text_field.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = text_field.get(i);
            if (bean.getStyle_level() == level) {
                int[] screenSize = Constant.getScreenSize(context);
                double width = rlRoot.getWidth();
                double height = rlRoot.getHeight();
                // The ratio comes from the root's current laid-out size; a zero width makes the
                // double division give Infinity or NaN rather than throw.
                double scale = height / width;//比例
                double currentWidth = screenSize[0];
                double currentHeight = currentWidth * scale;
                ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
                lp.width = (int) currentWidth;
                lp.height = (int) currentHeight;
                rlRoot.setLayoutParams(lp);
                setPreview(currentWidth, currentHeight, level);
            }
        }
    }

    /**
     * 获取键盘是否显示,如果不显示就启动预览
     *
     * @param isShow
     */
    public void setKeyboard(boolean isShow) {
        Log.i("AAA", "setKeyboard: 键盘显示==" + isShow);
        if (KeyboardShow != isShow) {
            KeyboardShow = isShow;
            if (!KeyboardShow) {
                setpreview();
            }
        }
    }

    /**
     * Only the view's text changes, not the field in fieldBeens, and the first child with this id
     * is cast to TextView, so the id must belong to a text field's view.
     */
    public void setTextViewData(int id, CharSequence text) {
        for (int i = 0; i < rlRoot.getChildCount(); i++) {
            View childAt = rlRoot.getChildAt(i);
            if (childAt.getId() == id) {
                TextView textView = (TextView) childAt;
                textView.setText(text);
                break;
            }
        }
    }

    /**
     * 开始旋转动画
     *
     * @param view
     * @param angle
     */
    private void startRotationAnim(View view, float angle) {
        // The pivot is the top-left corner, matching how the template positions the view by its x
        // and y.
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0f, angle);
        // A zero-duration animation sets the final angle straight away.
        anim.setDuration(0);
        anim.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MediaPicker turns the picker result into files; this screen handles only the single-file
        // callback.
        MediaPicker.onMediaResult(resultCode, data, new Callback() {
            @Override
            public void onComplete(File source) {
                String sourcePath = source.getAbsolutePath();
                Log.i("AAA", "onComplete: sourcePath=" + sourcePath);
                // Only the extension is checked, and the check is case-sensitive, so ".JPG" is
                // rejected. currentItem must already hold the index in fieldBeens of the image
                // being replaced; image fields come first in that list. No field list is built on
                // this screen, so there may be no adapter to refresh.
                if (sourcePath.endsWith(".jpg") || sourcePath.endsWith(".png") || sourcePath.endsWith(".jpeg")) {
                    fieldBeens.get(currentItem).setDefaultT(sourcePath);
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // The local path is shown straight away. After a successful upload it is
                    // replaced by the remote url, which is what gets serialized on "next".
                    setpreview();//刷新
                    uploadImgToQN(new File(sourcePath));
                } else {
                    Toast.makeText(Dis_couponSetContent_Activity.this, "仅支持图片格式", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete(List<File> sourceList) {
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_next:
                // Whatever contentBean holds at this point is what Dis_Edit_Activity receives.
                String toJson = new Gson().toJson(contentBean);
                Intent intent = new Intent(this, Dis_Edit_Activity.class);
                intent.putExtra("toJson", toJson);
                intent.putExtra("category_name_id", category_name_id);
                intent.putExtra("page", page);
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击EditText以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; when it hides the keyboard the touch is consumed, so a tap
        // outside the input both closes the keyboard and does nothing else.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && hideInputMethod(this, v)) {
                return true;//隐藏键盘时，其他控件不响应点击事件
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside it; the bounds
     * are strict, so a touch with x equal to left (e.g. 100 for a box at 100 with width 300)
     * counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            shouldHide = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return shouldHide;
    }

    /**
     * 隐藏输入法
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // hideSoftInputFromWindow returns whether the keyboard was actually hidden, so a keyboard
        // already closed gives false and the touch goes on normally.
        Boolean hidden = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            hidden = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            hidden = false;
        }
        return hidden;
    }

    /**
     * Requests an upload token, uploads the file under the key the server returns, and on success
     * replaces the field's local path with the url from the token response; any failure leaves the
     * local path in place.
     */
    private void uploadImgToQN(final File file) {
        // The field picked for, kept for when the upload completes.
        final int item = currentItem;
        //获取七牛云的token
        //获取token的地址
        String url = "https://api.company.example/api/create/token/";
        //发送post请求
        OkHttpUtils.post().url(url)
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
                            // A missing "status", "info" or "key" throws JSONException, which is
                            // only printed, so the upload silently does not start.
                            Log.i("status---", String.valueOf(jsonObject.getInt("status")));
                            if (jsonObject.getInt("status") == 200) {
                                String token = jsonObject.getString("info");
                                String key = jsonObject.getString("key");
                                //封装类
                                UploadManager uploadManager = new UploadManager();
                                //开始上传
                                uploadManager.put(file, key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // A failed upload leaves the local file path in the
                                        // field's defaultT.
                                        if (!info.isOK()) {
                                            Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {
                                            // The remote url comes from the token response, not
                                            // from the upload result. It goes to the field the
                                            // picture was picked for.
                                            String url = jsonObject.getString("url");
                                            fieldBeens.get(item).setDefaultT(url);
                                            System.out.println("111" + "提交成功");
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
