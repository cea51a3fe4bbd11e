package com.dalvetor.maidian.main.discount;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dalvetor.maidian.main.discount.opposite.Dis_pireve_oppo_Fragment;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览页面
 */

public class Dis_pireve_Fragment extends BaseFragmentCopy {
    /**
     * Sized in initView to the template's aspect ratio; setPreviewFocus widens it to the screen
     * width, and setPreview gives it the size it draws at.
     */
    @BindView(R.id.rl_root1)
    RelativeLayout rlRoot1;
    @BindView(R.id.lv_list1)
    ListView lvList1;
    /**
     * Its width is set to the window width in initView, and its measured size centres the canvas
     * and bounds the scroll to a focused field.
     */
    @BindView(R.id.sv_scroll1)
    ScrollView svScroll1;
    private Activity activity;
    /**
     * Image and text lists from the parsed bean; fieldBeens holds the same bean objects, so a
     * change made through either is seen by both.
     */
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;

    /**
     * Template JSON from the "to_json" argument; when empty, nothing is listed or drawn.
     */
    private String toJson;
    private Dis_setContent_Adapter adapter;
    /**
     * Canvas size chosen per category in initView; it is the size setpreview and the font path
     * always redraw at.
     */
    private double initWidth;
    private double initHeight;
    /**
     * Read in initData after the delay; before then both are 0.
     */
    private int svWidth;
    private int svHeight;
    /**
     * Last keyboard state reported; setKeyboard acts only when this changes.
     */
    private boolean KeyboardShow;
    private Context context;
    /**
     * Full template size in pixels, the units of each field's x, y, width and height; the defaults
     * equal category 6.
     */
    public int realWidth = 2268;
    public int realHeight = 5120;
    /**
     * Canvas width over realWidth, rounded to two decimals in setPreview.
     */
    private double scale;
    /**
     * Index into fieldBeens of the field whose picture is being picked; it must be a valid index
     * before a picture result arrives, as onActivityResult and uploadImgToQN both index with it.
     */
    public int currentItem = -1;
    private StickerView sticker_view;
    /**
     * Parsed template, serialised again when the edit screen opens.
     */
    private Dis_setContent_Bean contentBean;
    /**
     * Time of the last redraw let through by setpreview; 0 lets the first call through.
     */
    private long timeMillis;
    /**
     * Fonts still being fetched; the last one to arrive draws the preview.
     */
    private int fontDownloads;
    /**
     * Chooses real and canvas sizes in initView and is passed on to the edit screen.
     */
    private int category_name_id;
    /**
     * Text fields first, then image fields; list positions here are what the adapter shows and
     * what currentItem indexes.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    /**
     * Read from the arguments; here it is only logged.
     */
    private int pageindex;
    /**
     * Loading overlay, shown in initView and hidden by setPreview or by any font download
     * callback.
     */
    @BindView(R.id.rl_loading11)
    RelativeLayout rl_loading11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prieve, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action the sender broadcasts and the check in onReceive.
        intentFilter.addAction("todo_next_edit");
        activity.registerReceiver(mBroadcastReciver, intentFilter);
        // The fragment needs arguments; without them getArguments() returns null and this line
        // throws.
        toJson = getArguments().getString("to_json");
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("pageindex");
        System.out.println("dsdsdmianshyu:"+pageindex);
        if (TextUtils.isEmpty(toJson)) {
            Log.i("AAA", "onCreateView: to_json");
        } else {
            BaseTools.getWindowWidth(context);

            sticker_view = (StickerView) view.findViewById(R.id.sticker_view1);
            Gson gson = new Gson();
            contentBean = gson.fromJson(toJson, Dis_setContent_Bean.class);
            System.out.println("dadsdss:"+pageindex);
            img_field = contentBean.getData().getImg_field();
            text_field = contentBean.getData().getText_field();
            fieldBeens = new ArrayList<>();
            fieldBeens.addAll(text_field);
            fieldBeens.addAll(img_field);
            ViewGroup.LayoutParams scrollParams = svScroll1.getLayoutParams();
            scrollParams.width = BaseTools.getWindowWidth(context);


            ViewGroup.LayoutParams layoutParams = rlRoot1.getLayoutParams();
            // Each category sets the real size and a canvas of height 455 (288 for category 1)
            // with a width from the template's ratio, e.g. category 6: 455 / 2.25 ≈ 202.2, cast to
            // 202; category 5: 455 / 1.41 ≈ 322.7, cast to 322. An id matching no branch keeps the
            // current real size and inflated params, and initWidth and initHeight stay 0.
            if (category_name_id == 6) {
                realWidth = 2268;
                realHeight = 5120;
                layoutParams.width = (int) (455 / 2.25);
                layoutParams.height = 455;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            } else if (category_name_id == 5) {
                realWidth = 792;
                realHeight = 882;
                layoutParams.width = (int) (455 / 1.41);
                layoutParams.height = 455;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            } else if (category_name_id == 4) {
                realWidth = 2480;
                realHeight = 3366;
                layoutParams.width = (int) (455 / 1.358);
                layoutParams.height = 455;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            } else if (category_name_id == 3) {
                realWidth = 2835;
                realHeight = 3969;
                layoutParams.width = 325;
                layoutParams.height = 455;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            } else if (category_name_id == 2) {
                realWidth = 1063;
                realHeight = 638;
                layoutParams.width = 760;
                layoutParams.height = 455;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            } else if (category_name_id == 1) {
                realWidth = 2126;
                realHeight = 638;
                layoutParams.width = 959;
                layoutParams.height = 288;
                initWidth = layoutParams.width;
                initHeight = layoutParams.height;
                scrollParams.height = 457;
            }
            svScroll1.setLayoutParams(scrollParams);
            rlRoot1.setLayoutParams(layoutParams);

            lvList1.setDividerHeight(0);

            // Stays visible until the first draw or the first font download callback.
            rl_loading11.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void initData() {
        // With no JSON there are no fields to list or draw.
        if (TextUtils.isEmpty(toJson)) return;
        // The delay gives the views a layout pass, so that getWidth and getHeight below return
        // measured sizes.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so all view work is posted back to the
                // UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        svWidth = svScroll1.getWidth();
                        svHeight = svScroll1.getHeight();
                        Log.i("AAA", "onWindowFocusChanged: svWidth=" + svWidth + " svHeight=" + svHeight);
                        // The cast requires the host activity to be a Dis_SetContent_Activity.
                        adapter = new Dis_setContent_Adapter(context, (Dis_SetContent_Activity) activity, fieldBeens, Dis_pireve_Fragment.this);
                        lvList1.setAdapter(adapter);

                        //判断字体文件是否存在,不存在则直接下载
                        List<String> fetching = new ArrayList<>();
                        for (int i = 0; i < fieldBeens.size(); i++) {
                            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
                            if (!TextUtils.isEmpty(bean.getFont())) {
                                String font = bean.getFont();
                                // The cache name is the part after the last '/', e.g.
                                // ".../fonts/a.ttf" gives "a.ttf"; with no '/', lastIndexOf gives
                                // -1 and the whole string is used. directDownloadFont and
                                // setPreview derive the name the same way, so the paths agree.
                                String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                                File file = new File(FileUtil.getFontCachePath() + fileName);
                                // Fields sharing a missing font add its name once, so only one
                                // download runs for it.
                                if (!file.exists() && !fetching.contains(fileName)) {
                                    System.out.println("d2222sdsd:" + bean.getFont());
                                    fetching.add(fileName);
                                    directDownloadFont(bean.getFont());
                                }
                            }
                        }

                        // Each missing font is fetched once. The preview is then drawn from the
                        // last download's success callback instead of here.
                        fontDownloads = fetching.size();
                        if (fontDownloads == 0) setPreview(initWidth, initHeight, -1);

                    }
                });
            }
        }, 500);
    }


    /**
     * Downloads one font into the font cache under the same file name as initData and setPreview
     * use; the toast shows for every call.
     */
    public void directDownloadFont(String font) {
        Toast.makeText(context, "正在下载字体文件", Toast.LENGTH_SHORT).show();
        String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
        OkHttpUtils
                .get()
                .url(font)
                .build()
                .execute(new FileCallBack(FileUtil.getFontCachePath(), fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: 下载字体失败");
                        e.printStackTrace();
                        // A failed download finishes the host activity rather than drawing without
                        // the font.
                        rl_loading11.setVisibility(View.GONE);
                        Toast.makeText(context, "字体文件下载失败!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        rl_loading11.setVisibility(View.GONE);
                        Log.i("AAA", "onError: 下载字体成功");
                        Toast.makeText(context, "字体文件下载成功!", Toast.LENGTH_SHORT).show();
                        // As errors finish the activity instead of counting down, the count
                        // reaches 0 only after every download has succeeded.
                        if (--fontDownloads == 0) setPreview(initWidth, initHeight, -1);
                    }
                });
    }


    /**
     * Rebuilds the canvas from nothing on each call: clears it, centres and sizes it, computes
     * scale, adds an ImageView per image field, then a TextView per text field, so text is drawn
     * above pictures, and finally scrolls. level -1 means no focus; any other level must be the
     * style_level of a text field.
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {
        rl_loading11.setVisibility(View.GONE);
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        Dis_setContent_Bean.DataBean.FieldBean selectBean = null;
        rlRoot1.removeAllViews();
        Log.i("AAA", "setPreview: svWidth=" + svWidth + " svHeight=" + svHeight);
        // Centres the canvas in the scroll view, e.g. svWidth 1080 and currentWidth 959 give 60.5,
        // cast to 60; a canvas larger than the scroll view gives a negative margin, clamped to 0.
        double marginLeft = (svWidth - currentWidth) / 2.0;
        double marginTop = (svHeight - currentHeight) / 2.0;
        Log.i("AAA", "marginLeft" + marginLeft + " marginTop" + marginTop);
        if (marginLeft < 0) marginLeft = 0;
        if (marginTop < 0) marginTop = 0;
        // The cast holds only while rlRoot1's parent gives it FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlRoot1.getLayoutParams();
        layoutParams.setMargins((int) (marginLeft), (int) (marginTop), 0, 0);
        // The canvas takes the size it is drawn at, so it shrinks back after a focused preview.
        layoutParams.width = (int) currentWidth;
        layoutParams.height = (int) currentHeight;

        // Rounded to two decimals, written with a decimal point in every locale so that it parses
        // back. For example, 959 / 2126 ≈ 0.451 becomes 0.45. Every field's x, y, width, height and
        // font size is multiplied by this value.
        scale = currentWidth / realWidth;
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        scale = Double.valueOf(df.format(scale));

        Log.i("AAA", "setPreview: scale=" + scale);
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 0) {    //图片
                ImageView imageView = new ImageView(context);
                // The field's style_level becomes the view id; setTextViewData finds views by this
                // id.
                imageView.setId(bean.getStyle_level());

                rlRoot1.addView(imageView);
                // addView without params gives RelativeLayout's default params, which are
                // RelativeLayout.LayoutParams, so this cast holds.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // E.g. width 400 at scale 0.45 gives 180.
                lp.width = (int) (bean.getWidth() * scale);
                lp.height = (int) (bean.getHeight() * scale);
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);

                imageView.setLayoutParams(lp);
                Log.i("AAA", "setPreview: id=" + bean.getStyle_level() + " bean.getDefaultT()=" + bean.getDefaultT());
                // defaultT holds the picked file's local path or a remote URL, and Glide loads
                // either.
                Glide.with(context).load(bean.getDefaultT()
                ).into(imageView);
            }

        }
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {    //文本
                // Remembered for the scroll step at the end.
                if (bean.getStyle_level() == level)
                    selectBean = bean;
                final TextView textView = new TextView(context);
                textView.setId(bean.getStyle_level());
                rlRoot1.addView(textView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                System.out.println("dsdsd4444477:" + bean.getHeight());
                System.out.println("dsdsd4444477:" + (int) (bean.getHeight() * scale));

                System.out.println("dsdsd44444:" + bean.getY());
                System.out.println("dsdsd44444:" + (bean.getY() * scale));
                System.out.println("dsdsd44444:" + (int) (bean.getY() * scale));

                lp.width = (int) (bean.getWidth() * scale);
                lp.height = (int) (bean.getHeight() * scale);
                lp.setMargins((int) (bean.getX() * scale), (int) (bean.getY() * scale), 0, 0);

                textView.setLayoutParams(lp);
                //设置对齐方式
                textView.setGravity(Gravity.TOP | Gravity.LEFT);

                textView.setText(bean.getDefaultT());
                // setTextSize takes sp; e.g. size 60 at scale 0.45 gives 27 / 3 = 9 sp.
                textView.setTextSize((float) (bean.getSize() * scale) / 3.0f);
                // parseColor throws IllegalArgumentException if the colour string cannot be
                // parsed.
                textView.setTextColor(Color.parseColor(bean.getColor()));
                int alignment = bean.getAlignment();
                // 2 centres, 3 aligns right, and any other value keeps top-left.
                switch (alignment) {
                    case 2:
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case 3:
                        textView.setGravity(Gravity.RIGHT);
                        break;
                }
                //设置字体
                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    File file = new File(FileUtil.getFontCachePath() + fileName);
                    // initData fetches missing fonts before the first draw; a file that fails to
                    // load is deleted, so the next initData downloads it again.
                    if (file.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(file);
                            if (tf != null) {
                                textView.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(file.getAbsolutePath());
                        }

                    } else {
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }
                //处理旋转
                int rotation = bean.getRotation();
                if (rotation != 0) {
                    startRotationAnim(textView, rotation);
                }
            }
        }

        // selectBean is non-null here only if some text field has this style_level;
        // setPreviewFocus passes only levels it found.
        if (level != -1) {
            Log.i("AAA", "setPreview: " + level);
            // Scrolls so that the field sits in the middle, e.g. svHeight 457, height 100 at scale
            // 0.45 gives 45 and a spare of 412; y 800 gives 360, and the scroll is 360 - 206 =
            // 154. A field taller than the view is scrolled to its top.
            double spareHeight = svHeight - selectBean.getHeight() * scale;
            double moveY = selectBean.getY() * scale;
            if (spareHeight > 0) {
                svScroll1.scrollTo(0, (int) (moveY - spareHeight / 2.0));
            } else {            //当前高度超出调节范围
                svScroll1.scrollTo(0, (int) moveY);
            }
        } else {
            Log.i("AAA", "setPreview: ----" + level);
            // A large negative scroll returns to the top.
            svScroll1.smoothScrollBy(0, -10000);
        }
    }

    //旋转启动动画的方法
    private void startRotationAnim(View view, float angle) {

        view.setPivotX(0f);
        view.setPivotY(0f);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0f, angle);
        anim.setDuration(0);
        anim.start();
    }


    /**
     * Redraws at the canvas's initial size at most once per 500 ms; calls in between are dropped,
     * not deferred.
     */
    public void setpreview() {
        long now = System.currentTimeMillis();
        if ((now - timeMillis) >= 500) {
            timeMillis = now;
            setPreview(initWidth, initHeight, -1);
        }
    }

    /**
     * Hiding the keyboard redraws the preview and shows the activity's static tvNext; showing it
     * hides tvNext.
     */
    public void setKeyboard(boolean isShow) {
        Log.i("AAA", "setKeyboard: 键盘显示==" + isShow);
        if (KeyboardShow != isShow) {
            KeyboardShow = isShow;
            if (!KeyboardShow) {
                setpreview();
                Dis_SetContent_Activity.tvNext.setVisibility(View.VISIBLE);
            } else {
                Dis_SetContent_Activity.tvNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text on the first child whose id equals the style level, without redrawing; the
     * next setPreview rebuilds every view from each bean's defaultT.
     */
    public void setTextViewData(int id, CharSequence text) {
        for (int i = 0; i < rlRoot1.getChildCount(); i++) {
            View childAt = rlRoot1.getChildAt(i);
            if (childAt.getId() == id) {
                TextView tv = (TextView) childAt;
                tv.setText(text);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a single-file result is handled; the list callback does nothing.
        MediaPicker.onMediaResult(resultCode, data, new Callback() {
            @Override
            public void onComplete(File source) {
                String sourcePath = source.getAbsolutePath();
                Log.i("AAA", "onComplete: sourcePath=" + sourcePath);
                // The extension check is case-sensitive, so a path ending ".JPG" is rejected.
                if (!sourcePath.endsWith(".jpg") && !sourcePath.endsWith(".png") && !sourcePath.endsWith(".jpeg")) {
                    Toast.makeText(activity, "仅支持图片格式", Toast.LENGTH_SHORT).show();
                } else {
                    // The field shows the local file at once; uploadImgToQN later replaces it with
                    // the remote URL.
                    fieldBeens.get(currentItem).setDefaultT(sourcePath);
                    adapter.notifyDataSetChanged();
                    // This redraw is skipped if one ran within the last 500 ms.
                    setpreview();
                    uploadImgToQN(new File(sourcePath));
                }
            }

            @Override
            public void onComplete(List<File> sourceList) {

            }
        });
    }


    //新建一个广播接收器
    //1,获取广播消息
    private BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("todo_next_edit")) {
                // 0 when the extra is absent.
                int page = intent.getIntExtra("pagerr", 0);
                System.out.println("dsdsd:" + page);
                Gson gson = new Gson();
                // Serialises contentBean, so edits made to fieldBeens beans carry over to the edit
                // screen. The back page's fields are taken from the back fragment, which edits its
                // own copy.
                Dis_pireve_oppo_Fragment oppo = ((Dis_SetContent_Activity) activity).dis_pireve_oppo_Fragment;
                if (oppo != null) {
                    // Collections.copy needs each destination list to be at least as long as its
                    // source, or it throws IndexOutOfBoundsException; it copies the references.
                    Collections.copy(contentBean.getData().getText_field_back(), oppo.text_field);
                    Collections.copy(contentBean.getData().getImg_field_back(), oppo.img_field);
                }
                String toJson = gson.toJson(contentBean);

                Intent editIntent = new Intent(activity, Dis_Edit_Activity.class);
                editIntent.putExtra("toJson", toJson);
                editIntent.putExtra("category_name_id", category_name_id);
                editIntent.putExtra("page", page);
                startActivity(editIntent);
            }
        }
    };

    public void setPreviewFocus(int level) {
        // Widens the canvas to the screen width, keeping its current ratio, and redraws, scrolling
        // to the text field with this style_level. E.g. a 959 x 288 canvas on a 1080-wide screen
        // gives ratio ≈ 0.3003 and height ≈ 324.3, cast to 324. Each matching field triggers its
        // own redraw.
        for (int i = 0; i < text_field.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = text_field.get(i);
            if (bean.getStyle_level() == level) {
                int[] screenSize = Constant.getScreenSize(context);

                double width = rlRoot1.getWidth() * 1.0;
                double height = rlRoot1.getHeight() * 1.0;
                double ratio = height / width;

                double currentWidth = screenSize[0];
                double currentHeight = currentWidth * ratio;


                ViewGroup.LayoutParams lp = rlRoot1.getLayoutParams();
                lp.width = (int) (currentWidth);
                lp.height = (int) (currentHeight);
                rlRoot1.setLayoutParams(lp);
                setPreview(currentWidth, currentHeight, level);
            }
        }
    }


    /**
     * Gets an upload token, key and final URL from the server, then uploads with Qiniu. When either
     * fails, a message says so and the field keeps the picked file's path.
     */
    private void uploadImgToQN(final File file) {
        // The field is taken now, as another field's picture may be picked before this one is up.
        final Dis_setContent_Bean.DataBean.FieldBean field = fieldBeens.get(currentItem);
        String url = "https://api.upload-service.example/api/create/token/";
        // The token reply is read as JSON with status, info (the token), key and url.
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
                    public void onResponse(final String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());
                            if (jsonObject.getInt("status") == 200) {
                                String token = jsonObject.getString("info");
                                String key = jsonObject.getString("key");
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(file, key, token,
                                        new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                // On failure the field keeps the local path.
                                                if (!info.isOK()) {
                                                    Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                try {
                                                    String url = jsonObject.getString("url");
                                                    // Only the bean changes; the canvas and list still
                                                    // show the local file until they next redraw, and
                                                    // the URL goes into the JSON sent to the edit
                                                    // screen.
                                                    field.setDefaultT(url);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, null);
                            } else {
                                Toast.makeText(context, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks one of these keys, is only
                            // logged, with no message shown.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        activity.unregisterReceiver(mBroadcastReciver);
    }
}
