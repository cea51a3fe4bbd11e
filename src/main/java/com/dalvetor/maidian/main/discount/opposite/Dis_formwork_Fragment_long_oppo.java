/*
 * Shows one page of a design template as editable stickers and lets the user retext, recolor,
 * replace or add stickers before the page is saved. onCreateView reads the template JSON, the page
 * number and the category from the fragment arguments. It sizes sticker_view to the screen width
 * at the template's aspect ratio, then initView parses the JSON and setViews waits for layout
 * before setPreview builds the stickers. Every template coordinate and size is multiplied by
 * scale, the ratio of on-screen width to realWidth. SetSize and SetTextSize then give each sticker
 * its final matrix. Sticker taps switch the toolbars, album picks come back through
 * onActivityResult, and save renders the stickers at realWidth by realHeight.
 */
package com.dalvetor.maidian.main.discount.opposite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.sticker.BitmapStickerIcon;
import com.dalvetor.maidian.common.ui.sticker.DeleteIconEvent;
import com.dalvetor.maidian.common.ui.sticker.DrawableSticker;
import com.dalvetor.maidian.common.ui.sticker.Sticker;
import com.dalvetor.maidian.common.ui.sticker.StickerView;
import com.dalvetor.maidian.common.ui.sticker.TextSticker;
import com.dalvetor.maidian.common.ui.sticker.ZoomIconEvent;
import com.dalvetor.maidian.main.discount.Dis_Edit_Activity;
import com.dalvetor.maidian.main.discount.Dis_setContent_Bean;
import com.dalvetor.maidian.main.helper.BaseTools;
import com.dalvetor.maidian.util.BitmapUtil;
import com.dalvetor.maidian.util.FileUtil;
import com.dalvetor.maidian.util.showImage;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.callback.Callback;
import com.tk.mediapicker.request.AlbumRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Dis_formwork_Fragment_long_oppo extends TFragment {
    /**
     * Scroll container around the template. Its touch listener clears the sticker selection, and
     * sticker_view stops it from intercepting touches while a sticker is being dragged.
     */
    @BindView(R.id.scrollview_long)
    ScrollView scroll_view;

    /**
     * Canvas holding every template and user sticker. It is sized in onCreateView and initView and
     * rendered by save.
     */
    private StickerView sticker_view;
    /**
     * Host activity captured in onCreateView. Background threads post their UI work back through
     * its runOnUiThread.
     */
    private Activity context;

    /**
     * Holds the most recent picker decode thread; each album result overwrites it.
     */
    private Thread newThread;
    /**
     * Set to false when a sticker is touched down and to true when its drag finishes.
     */
    private boolean ismove;
    /**
     * Template size in print pixels. It sets scale in setPreview and the output size in save.
     * Categories 4 and 3 overwrite it in onCreateView; any other category keeps the current value.
     */
    public int realWidth = 2835, realHeight = 3969;
    private Dis_setContent_Bean contentBean;

    /**
     * Text fields first, then image fields, of the selected page. setPreview walks it twice, and
     * the sticker-count checks compare against its size.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    /**
     * On-screen pixels per template pixel, set in setPreview and read again by SetSize.
     */
    private double scale;
    private String toJson;
    /**
     * Front or back field lists, chosen by pageindex in initView.
     */
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field, text_field;
    /**
     * Screen density, multiplied into the remembered sticker size when a replacement image is
     * resized.
     */
    private float density;
    /**
     * Page argument: 1 selects the front fields, and any other value selects the back fields.
     */
    private int pageindex;

    /**
     * Image-replace button, shown only while a non-text sticker is selected.
     */
    @BindView(R.id.iv_replace)
    ImageView ivReplace;

    /**
     * Text-replace button, shown only while a text sticker is selected.
     */
    @BindView(R.id.tv_replace)
    ImageView tvReplace;

    /**
     * Default toolbar, shown when the scroll area is touched and hidden while a sticker is
     * selected.
     */
    @BindView(R.id.ll_common)
    LinearLayout ll_common;

    /**
     * Holds the style_level 0 image field behind sticker_view, sized in setPreview.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;
    /**
     * Color bar, shown only while a text sticker is selected.
     */
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.llscrollview)
    HorizontalScrollView llscrollview;//可左右移动的图片列表
    /**
     * Size of the sticker chosen for replacement. It is read before the album opens and applied
     * when the cropped image comes back.
     */
    private float changWidth;
    private float changeHeith;
    /**
     * Template category from the arguments; it picks realWidth and realHeight.
     */
    private int category_name_id;

    /**
     * A message whose what is 1113 reruns SetSize on the UI thread; any other what is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1113:
                    SetSize();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        View view = inflater.inflate(R.layout.activity_dis_edit3, container, false);
        ButterKnife.bind(this, view);
        // All three arguments are read straight from getArguments, so the fragment must be created
        // with an arguments Bundle.
        toJson = getArguments().getString("to_json");
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("page");
        sticker_view = (StickerView) view.findViewById(R.id.sticker_view3);
        // Without to_json no template is set up: the field lists and sizing are skipped, and
        // sticker_view stays empty for the user's own stickers.
        if (TextUtils.isEmpty(toJson)) {
            Log.i("AAA", "onCreateView: to_json");
        } else {
            // Example: category 4 on a 1080-pixel-wide screen gives 1080 / 2480 * 3366, about
            // 1465.8, truncated to a height of 1465. Category 3 gives 1080 * 1.4 = 1512.
            if (category_name_id == 4) {
                realWidth = 2480;
                realHeight = 3366;
            } else if (category_name_id == 3) {
                realWidth = 2835;
                realHeight = 3969;
            }
            // Width fills the window and height keeps the template ratio, so one scale factor
            // serves both axes.
            ViewGroup.LayoutParams lp = sticker_view.getLayoutParams();
            lp.width = BaseTools.getWindowWidth(context);
            lp.height = (int) ((BaseTools.getWindowWidth(context) / (float) realWidth) * realHeight);
            sticker_view.setLayoutParams(lp);
            // initView must run before setViews, because setPreview reads the field lists that
            // initView builds.
            initView();
            setViews();
        }
        return view;
    }


    private void initView() {
        Drawable drawableRemove = ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp);
        // The delete icon sits at the top-left corner and the zoom icon at the bottom-right.
        BitmapStickerIcon stickerIconRemove = new BitmapStickerIcon(drawableRemove, BitmapStickerIcon.LEFT_TOP);

        stickerIconRemove.setIconEvent(new DeleteIconEvent(context));

        //缩放图标
        Drawable drawableZoom = ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon stickerIconZoom = new BitmapStickerIcon(drawableZoom, BitmapStickerIcon.RIGHT_BOTTOM);
        stickerIconZoom.setIconEvent(new ZoomIconEvent());

        sticker_view.setIcons(Arrays.asList(stickerIconRemove ,stickerIconZoom));
        sticker_view.setLocked(false);
        // 确定模板边界约束
        sticker_view.setConstrained(true);// 设置stickerview只在屏幕内
        // Touching the scroll area hides the selection border and icons and brings back the
        // default toolbar. Returning false lets the ScrollView still scroll.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent event) {
                                                sticker_view.showBorder = false;
                                                sticker_view.showIcons = false;
                                                sticker_view.invalidate();
                                                ll_common.setVisibility(View.VISIBLE);
                                                ivReplace.setVisibility(View.GONE);
                                                tvReplace.setVisibility(View.GONE);
                                                ll_color.setVisibility(View.GONE);
                                                return false;
                                            }});
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Text stickers get the text-replace button and the color bar; every other sticker
                // type gets the image-replace button.
                sticker_view.showBorder = true;
                sticker_view.showIcons = true;
                if(sticker instanceof TextSticker){
                    ivReplace.setVisibility(View.GONE);
                    tvReplace.setVisibility(View.VISIBLE);
                    ll_color.setVisibility(View.VISIBLE);
                    ll_common.setVisibility(View.GONE);

                }else{
                    ll_color.setVisibility(View.GONE);
                    tvReplace.setVisibility(View.GONE);
                    ivReplace.setVisibility(View.VISIBLE);
                    ll_common.setVisibility(View.GONE);
                }
                sticker_view.invalidate();
                sticker_view.invalidate();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Border and icons stay on after a delete.
                sticker_view.showBorder = true;
                sticker_view.showIcons = true;
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                // Border and icons are turned back on only when getShow returns false; the same
                // rule applies after a zoom.
                if(!sticker_view.getShow()){
                    sticker_view.showBorder = true;
                    sticker_view.showIcons = true;
                }
                ismove = true;
                System.out.println("StickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                System.out.println("StickerTouchedDown");
                ismove = false;
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if(!sticker_view.getShow()){
                    sticker_view.showBorder = true;
                    sticker_view.showIcons = true;
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                System.out.println("StickerDoubleTapped");
            }
        });
        // While a finger is on a sticker the ScrollView may not intercept, so a drag moves the
        // sticker rather than the page. Only ACTION_UP hands touches back. Returning false leaves
        // the event to StickerView's own handling.
        sticker_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll_view.requestDisallowInterceptTouchEvent(false);
                } else {
                    scroll_view.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Gson maps the template JSON onto Dis_setContent_Bean. A page index of 1 takes the front
        // lists, and any other index takes the back lists.
        contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);
        if (pageindex == 1) {
            img_field = contentBean.getData().getImg_field();
            text_field = contentBean.getData().getText_field();
        } else {
            img_field = contentBean.getData().getImg_field_back();
            text_field = contentBean.getData().getText_field_back();
        }
        // The size of this combined list, including the background image field, is what the
        // completion checks in setPreview compare against.
        fieldBeens = new ArrayList<>();
        fieldBeens.addAll(text_field);
        fieldBeens.addAll(img_field);
        // Repeats the sizing from onCreateView with the same realWidth and realHeight, so the
        // result is unchanged.
        ViewGroup.LayoutParams lp = sticker_view.getLayoutParams();
        lp.width = BaseTools.getWindowWidth(context);
        lp.height = (int) ((BaseTools.getWindowWidth(context) / (float) realWidth) * realHeight);
        sticker_view.setLayoutParams(lp);
    }

    /**
     * @内容 设置类型与文字
     */
    private void setViews() {
        // The 500 ms delay lets sticker_view finish layout so getWidth and getHeight are no longer
        // 0. The timer runs on its own thread, so the work is moved back to the UI thread. The
        // timer ends with its one task, and a fragment gone from its activity by then builds
        // nothing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        // Rendered size after layout, which setPreview turns into scale.
                        double width = sticker_view.getWidth() * 1.0;
                        double height = sticker_view.getHeight() * 1.0;
                        setPreview(width, height, -1);
                    }
                });
            }
        }, 500);
    }


    /**
     * @内容 设置缩略图
     */

    private void setPreview(double currentWidth, double currentHeight, int level) {
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        // Example: a 1080-pixel-wide view over a 2835-pixel template gives a scale of about 0.381,
        // so a field at x 1000 is placed near 381 on screen.
        scale = currentWidth / realWidth;
        Log.i("AAA", "setPreview: scale=" + scale);

        int i;
        // The first pass handles image fields only, those with field_type 0.
        for (i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 0) {
                // style_level 0 is the background. It goes to iv_background at the template ratio
                // instead of becoming a sticker.
                if (bean.getStyle_level() == 0) {
                    ViewGroup.LayoutParams layoutParams = iv_background.getLayoutParams();
                    layoutParams.width = (int) currentWidth;
                    layoutParams.height = (int) ((float) (currentWidth / realWidth) * realHeight);
                    iv_background.setLayoutParams(layoutParams);
                    showImage.show(bean.getDefaultT(), iv_background, false, false, 0);
                } else {
                    // Every other image field is fetched with loadBitmap on a new thread of its
                    // own, and its sticker is built back on the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Bitmap bitmap = showImage.loadBitmap(bean.getDefaultT(), false, false, 0);
                            final Drawable drawable = new BitmapDrawable(bitmap);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                    // The id carries the style_level so SetSize can match the
                                    // sticker back to its field.
                                    drawableSticker.setId(bean.getStyle_level() + "");
                                    // Template images are added with isScale false, while album
                                    // images added in onActivityResult use true.
                                    sticker_view.isScale = false;
                                    sticker_view.addSticker(drawableSticker);
                                    sticker_view.setStickerPositions(drawableSticker, (float) (bean.getX() * scale), (float) (bean.getY() * scale));
                                    // The target leaves out one field, the background, which never
                                    // becomes a sticker. setPreview itself runs on the UI thread,
                                    // so these posted runnables run only after the text loop below
                                    // has added its stickers. The check therefore passes when the
                                    // last image arrives, and SetSize and SetTextSize place
                                    // everything. Example: 1 background, 2 images and 3 texts make
                                    // 6 fields, and the second image brings the count to 5.
                                    if (sticker_view.getAllSticker().size() == fieldBeens.size() - 1) {
                                        SetSize(); //设置大小和位置
                                        SetTextSize();
                                    }
                                }
                            });

                        }
                    }.start();
                }
            }
        }
        //文本
        for (i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                if (bean.getStyle_level() == level) {
                }
                final TextSticker textSticker = new TextSticker(context, (int) (bean.getWidth() * scale), (int) (bean.getHeight() * scale));
                textSticker.setText("" + bean.getDefaultT());
                textSticker.setTagSize((float) (bean.getSize() * scale));
                textSticker.setTagX((float) (bean.getX() * scale));
                textSticker.setTagY((float) (bean.getY() * scale));
                // The field color must be a string Color.parseColor accepts, such as #RRGGBB;
                // otherwise it throws IllegalArgumentException.
                textSticker.setTextColor(Color.parseColor(bean.getColor()));
                // Alignment 2 centers, 3 aligns to the opposite edge, and any other value aligns
                // normally.
                switch (bean.getAlignment()) {
                    case 2:
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        break;
                    case 3:
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        break;
                    default:
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        break;
                }
                textSticker.setFlippedHorizontally(false);
                System.out.println("sdsds:" + bean.getRotation());
                textSticker.setRotation(bean.getRotation());
                // The maximum text size is the same scaled template size given to setTagSize.
                textSticker.setMaxTextSize((float) (bean.getSize() * scale));
                if (!TextUtils.isEmpty(bean.getFont())) {
                    // Only the part after the last slash is kept, so a font path or URL maps to a
                    // file of that name in the font cache.
                    String fontName = bean.getFont().substring((bean.getFont().lastIndexOf("/") + 1), bean.getFont().length());
                    File file = new File(FileUtil.getFontCachePath() + fontName);
                    if (file.exists()) {
                        try {

                            Typeface face = Typeface.createFromFile(file);
                            if (face != null) {
                                textSticker.setTypeface(face);
                            }

                        } catch (Exception e) {
                            // A font file that fails to load is reported and deleted from the
                            // cache, and the sticker keeps its default typeface.
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(file.getAbsolutePath());
                        }
                    } else {
                        // A font missing from the cache is only reported; the sticker keeps its
                        // default typeface.
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }
                textSticker.resizeText();
                sticker_view.addSticker(textSticker);
                System.out.println("Position:" + (float) (bean.getY() * scale));
                sticker_view.setStickerPositions(textSticker, (float) (bean.getX() * scale), (float) (bean.getY() * scale));
                // With a single image field that is the background, no image thread reaches the
                // placement code, so the text loop checks completion itself. Example: 1 background
                // and 3 texts make 4 fields, and the third text sticker brings the count to 3.
                if (img_field.size() == 1) {
                    if (sticker_view.getAllSticker().size() == fieldBeens.size() - 1) {
                        SetTextSize();
                    }
                }
            }
        }
    }


    /**
     * Dispatches every toolbar tap by view id. The color buttons act only when the current sticker
     * is a TextSticker and otherwise do nothing.
     */
    @OnClick({R.id.tv_next, R.id.tv_step, R.id.tv_addImage3, R.id.tv_addText3, R.id.iv_replace, R.id.color_white, R.id.color_black, R.id.color_yellow, R.id.color_blue, R.id.color_green, R.id.color_red, R.id.tv_replace, R.id.color_orange,R.id.color_greendao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Resets Dis_Edit_Activity.count to 0 and sends the complete_save_broadcast
                // intent.
                Dis_Edit_Activity.count = 0;
                context.sendBroadcast(new Intent("complete_save_broadcast"));
                break;
            case R.id.color_orange:
                // isflus is set to true for most colors and to false for black. color_blue and
                // color_greendao leave it unchanged.
                Sticker stickerOrange = sticker_view.getCurrentSticker();
                if (stickerOrange instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerOrange;
                    textSticker.setTextColor(Color.parseColor("#F5A623"));
                    textSticker.isflus = true;
                    // Each color change is followed by resizeText and then invalidate, so the text
                    // is refitted before the redraw.
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_red:
                Sticker stickerRed = sticker_view.getCurrentSticker();
                if (stickerRed instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerRed;
                    textSticker.setTextColor(Color.parseColor("#D0021B"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_yellow:
                Sticker stickerYellow = sticker_view.getCurrentSticker();
                if (stickerYellow instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerYellow;
                    textSticker.setTextColor(Color.parseColor("#F8E71C"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_blue:
                System.out.println("click_blue");
                Sticker stickerBlue = sticker_view.getCurrentSticker();
                if (stickerBlue instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerBlue;
                    float textSizes = textSticker.getTextSizes();
                    System.out.println("dsdsdsd:" + textSizes);
                    textSticker.setTextColor(Color.parseColor("#4A90E2"));
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_green:
                Sticker stickerGreen = sticker_view.getCurrentSticker();
                if (stickerGreen instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerGreen;
                    textSticker.setTextColor(Color.parseColor("#B8E986"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_greendao:
                Sticker stickerGreendao = sticker_view.getCurrentSticker();
                if (stickerGreendao instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerGreendao;
                    textSticker.setTextColor(Color.parseColor("#50E3C2"));
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;

            case R.id.color_white:
                Sticker stickerWhite = sticker_view.getCurrentSticker();
                if (stickerWhite instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerWhite;
                    textSticker.setTextColor(Color.parseColor("#FFFFFF"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_black:
                Sticker stickerBlack = sticker_view.getCurrentSticker();
                if (stickerBlack instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerBlack;
                    textSticker.setTextColor(Color.parseColor("#000000"));
                    textSticker.isflus = false;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.tv_replace:
                // Opens a dialog seeded with the sticker's text, with the cursor at its end. Ok
                // writes the new text, refits it with resizeText and passes the same sticker to
                // replace; Cancel closes without any change.
                final Sticker currentSticker_text = sticker_view.getCurrentSticker();
                if (currentSticker_text instanceof TextSticker) {
                    final EditText inputServer = new EditText(context);
                    inputServer.setText((((TextSticker) (currentSticker_text)).getText()));
                    inputServer.setSelection((((TextSticker) (currentSticker_text)).getText().length()));
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("修改文字内容")
                            .setView(inputServer)
                            .setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String inputName = inputServer.getText().toString();
                            ((TextSticker) (currentSticker_text)).setText(inputName);
                            ((TextSticker) (currentSticker_text)).resizeText();
                            sticker_view.replace(currentSticker_text);
                            sticker_view.invalidate();
                            dialog.dismiss();

                        }
                    });

                    builder.create();
                    builder.create().show();
                }
                break;
            case R.id.iv_replace:
                // Only drawable stickers can be swapped. Their size is kept in changWidth and
                // changeHeith, and the album opens with request code 13 and cropping, so the
                // result returns through the case 13 branch of onActivityResult.
                Sticker currentSticker_change_bitmap = sticker_view.getCurrentSticker();
                if (currentSticker_change_bitmap instanceof DrawableSticker) {
                    System.out.println("sd6666sds:" + currentSticker_change_bitmap.getCurrentWidth());
                    changWidth = currentSticker_change_bitmap.getWidth();
                    changeHeith = currentSticker_change_bitmap.getHeight();
                    MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 13)
                            .needCrop(true)
                            .asSystem(false).asSingle(true).showCameraIndex(false).setCheckLimit(1).showVideoContent(false)
                            .build());
                }
                break;
            case R.id.tv_addImage3:
                // Request code 10 adds a new image sticker without cropping; its result is handled
                // in the case 10 branch.
                MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 10)
                        .needCrop(false)
                        .asSystem(false).asSingle(true).showCameraIndex(false).setCheckLimit(1).showVideoContent(false)
                        .build());

                break;
            case R.id.tv_addText3:
                // Adds a centered black placeholder text sticker with a maximum text size of 13,
                // posted to the UI thread's queue.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextSticker sticker = new TextSticker(context);
                        sticker.setText("点击输入编辑的文字");
                        sticker.setTextColor(Color.BLACK);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setMaxTextSize(13);
                        sticker.resizeText();
                        sticker_view.addSticker(sticker);
                        sticker_view.invalidate();
                    }
                });
                break;
            case R.id.tv_step:
                // Closes the host activity.
                context.finish();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request decodes the chosen file on a new thread and touches sticker_view only back
        // on the UI thread. A decode IOException is printed and nothing is added; results with
        // other request codes are ignored.
        switch (requestCode) {
            case 10:
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Bitmap bitmap = (BitmapUtil.decodeFile(String.valueOf(source)));
                                    final Drawable drawable = new BitmapDrawable(bitmap);
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Album images are added with isScale true, unlike the
                                            // template images in setPreview.
                                            sticker_view.isScale = true;
                                            DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                            sticker_view.addSticker(drawableSticker);
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        newThread.start();
                    }

                    @Override
                    public void onComplete(List<File> sourceList) {

                    }
                });
                break;
            case 13:
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        System.out.println("Sdsds:" + source);
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Bitmap bitmap = (BitmapUtil.decodeFile(String.valueOf(source)));
                                    int height = bitmap.getHeight();
                                    // The new image is scaled to the old sticker's size times
                                    // density and then replaces the selected sticker. Example: a
                                    // 100 by 80 sticker at density 3 gets a 300 by 240 bitmap.
                                    final Drawable drawable = resizeImage(bitmap,
                                            (int) (changWidth * density),
                                            (int) (changeHeith * density));
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sticker_view.isScale = false;
                                            DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                            sticker_view.replace(drawableSticker);
                                            sticker_view.invalidate();
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        newThread.start();
                    }

                    @Override
                    public void onComplete(List<File> sourceList) {

                    }
                });
                break;
        }
    }

    /**
     * @内容设置图片的大小，位置
     */
    private void SetSize() {
        // For each drawable sticker, finds the image field whose style_level matches its id. It
        // then builds a new matrix that scales the sticker to that field's scaled size and moves
        // it to the field's scaled position. Stickers with no matching field keep their current
        // matrix.
        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof DrawableSticker) {
                DrawableSticker drawableSticke = (DrawableSticker) allSticker.get(k);
                final String id = drawableSticke.getId();
                float width = drawableSticke.getWidth();
                float height = drawableSticke.getHeight();
                System.out.println("eeeeee原始大小:" + width + "," + height);
                // isScale is set to true here, while setPreview set it to false before adding
                // these stickers.
                sticker_view.isScale = true;
                for (int p = 0; p < fieldBeens.size(); p++) {
                    // Matches the sticker id, which setPreview set to the field's style_level,
                    // back to its image field.
                    if (id.equals(fieldBeens.get(p).getStyle_level() + "") && fieldBeens.get(p).getField_type() == 0) {
                        float newWidth = (float) (fieldBeens.get(p).getWidth() * scale);
                        float newHeight = (float) (fieldBeens.get(p).getHeight() * scale);
                        // Example: a field 1000 wide at scale 0.381 targets 381 pixels, so a
                        // 500-pixel drawable gets a scaleWidth of 0.762. Each axis is scaled on
                        // its own, so the aspect ratio follows the field, not the image.
                        float scaleWidth = newWidth / width;
                        float scaleHeight = newHeight / height;
                        Matrix matrix = new Matrix();
                        // Scaling comes before translating, so the offset stays in screen pixels
                        // and is not itself scaled.
                        matrix.postScale(scaleWidth, scaleHeight);
                        matrix.postTranslate((float) (fieldBeens.get(p).getX() * scale), (float) (fieldBeens.get(p).getY() * scale));
                        drawableSticke.setMatrix(matrix);

                    }
                }
            }

        }

    }

    /**
     * @内容设置文字的大小，位置
     */

    private void SetTextSize() {
        // Gives each text sticker a new matrix and refits it at its stored tag size. The matrix
        // rotates it about its own origin, then moves that origin to the stored tag position.
        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof TextSticker) {
                TextSticker textsicker = (TextSticker) allSticker.get(k);
                float tagX = textsicker.getTagX();
                float tagy = textsicker.getTagY();
                // isScale is true only around this resizeText call, with myTextsize set to the tag
                // size; it is reset to false afterwards.
                textsicker.isScale = true;
                textsicker.myTextsize = textsicker.getTagSize();
                Matrix matrix = new Matrix();
                matrix.postRotate(textsicker.getRotation());
                System.out.println("textPosition:" + tagX + "，" + tagy);
                matrix.postTranslate(tagX, tagy);
                textsicker.setMatrix(matrix);
                textsicker.resizeText();
                textsicker.isScale = false;
            }
        }
    }


    /**
     * Renders sticker_view at the full template size into a new file that FileUtil.getNewFile
     * picks using fileIndex. When no file is returned, only a toast is shown and null is returned,
     * so callers must check the result.
     */
    public File save(long fileIndex) {
        File file = FileUtil.getNewFile(context, "示例设计制作", fileIndex);

        if (file != null) {
            sticker_view.save(file, realWidth, realHeight);
            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();

        }
        return file;
    }

    /**
     * Stretches the bitmap to exactly w by h with filtering, scaling each axis on its own.
     * Example: 2000 by 1500 to 400 by 300 gives factors 0.2 and 0.2. To 400 by 400 the height
     * factor becomes about 0.267, so the image is stretched vertically.
     */
    public Drawable resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

}
