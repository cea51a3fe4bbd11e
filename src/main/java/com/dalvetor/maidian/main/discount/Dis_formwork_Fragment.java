/*
 * Builds an editable poster page from a template JSON and lets the user restyle and export it.
 * onCreateView reads the arguments, initView wires touch handling and parses the page's text and
 * image fields, and setViews waits for layout before setPreview turns each field into a sticker
 * scaled from the 2268 by 5120 template space to the view's width. Image stickers load on
 * background threads and post back to the UI thread; once all stickers exist, SetSize and
 * SetTextSize reapply each field's size, rotation and position as matrices. Toolbar clicks
 * recolor, replace or add stickers, picker results come back through onActivityResult, and save
 * renders the canvas back at template size.
 */
package com.dalvetor.maidian.main.discount;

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
import android.widget.RelativeLayout;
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

public class Dis_formwork_Fragment extends TFragment {
    /**
     * Host activity captured in onCreateView; used for UI-thread posts, toasts, dialogs and
     * finishing.
     */
    private Activity context;
    private String toJson;
    private Dis_setContent_Bean contentBean;

    /**
     * Set true when a drag ends and false on each touch-down on a sticker.
     */
    private boolean ismove;
    /**
     * 1 selects the template's front fields; any other value selects the back fields (see
     * initView).
     */
    private int pageindex;
    private int currentState = 0;
    private float currentScale;
    /**
     * Holds the most recent picker decode thread; each pick overwrites it.
     */
    private Thread newThread;
    /**
     * Screen density factor, used only to convert a replaced sticker's recorded size into bitmap
     * pixels in onActivityResult.
     */
    private float density;
    private int category_name_id;
    /**
     * Width and height of the image sticker chosen for replacement, captured before the album
     * opens so the picked image can be resized to match when the result arrives.
     */
    private float changWidth;
    private float changeHeith;
    /**
     * Image and text field lists of the chosen page side; img_field.size() is also read in
     * setPreview to tell whether the page has only its background image.
     */
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;
    /**
     * Text fields followed by image fields. Its size minus one is the number of stickers expected
     * once the page is built, because one image field becomes the background rather than a
     * sticker.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    /**
     * View width divided by realWidth; it multiplies every template x, y, width, height and text
     * size. Set in setPreview and reused by SetSize after the image threads finish.
     */
    private double scale;
    private StickerView sticker_view;

    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.iv_replace)
    ImageView ivReplace;
    @BindView(R.id.tv_replace)
    ImageView tvReplace;
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.ll_common)
    LinearLayout ll_common;
    @BindView(R.id.llscrollview)
    HorizontalScrollView llscrollview;
    @BindView(R.id.iv_background)
    ImageView iv_background;

    /**
     * Template coordinate space: field positions and sizes are in these units, and save renders at
     * exactly this size.
     */
    public int realWidth = 2268;
    public int realHeight = 5120;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View view = null;

        view = inflater.inflate(R.layout.activity_dis_edit, container, false);
        ButterKnife.bind(this, view);

        DisplayMetrics dm = new DisplayMetrics();
        density = getResources().getDisplayMetrics().density;

        // getArguments() must be non-null. Missing int keys read as 0, so a missing page value
        // selects the back fields.
        toJson = getArguments().getString("to_json");
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("page");
        sticker_view = (StickerView) view.findViewById(R.id.sticker_view1);
        // With no template JSON nothing is built; the sticker view stays empty for the user's own
        // stickers, and the loading overlay and scroll view keep their layout defaults.
        if (TextUtils.isEmpty(toJson)) {
            Log.i("AAA", "onCreateView: to_json");
        } else {
            sticker_view.setTag(pageindex);
            // Content stays hidden behind the loading overlay until setPreview has placed the text
            // stickers.
            scroll_view.setVisibility(View.INVISIBLE);
            rl_loading.setVisibility(View.VISIBLE);
            // initView must run first: it parses the JSON and fills fieldBeens, which setPreview
            // walks after the timer fires.
            initView();
            setViews();
        }
        return view;
    }
    private void initView() {


        // The delete icon sits at the sticker's top-left corner and the zoom icon at bottom-right;
        // these two are the only icons given to sticker_view.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent(context));

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        sticker_view.setIcons(Arrays.asList(deleteIcon, zoomIcon));


        sticker_view.setLocked(false);
        sticker_view.setConstrained(true);
        // Any touch on the scroll area clears the selection look: border and icons hidden, the
        // common toolbar shown and the text, image and color tools hidden. Returning false lets
        // the scroll view still handle the gesture.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentState = 0;
                sticker_view.showBorder = false;
                sticker_view.showIcons = false;
                sticker_view.invalidate();
                ll_common.setVisibility(View.VISIBLE);
                ivReplace.setVisibility(View.GONE);
                tvReplace.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);
                return false;
            }
        });
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // The tools shown depend on sticker type: text gets the text-replace button and
                // the color palette, an image gets the image-replace button; both hide the common
                // toolbar.
                sticker_view.showBorder = true;
                sticker_view.showIcons = true;
                if (sticker instanceof TextSticker) {
                    ivReplace.setVisibility(View.GONE);
                    tvReplace.setVisibility(View.VISIBLE);
                    ll_color.setVisibility(View.VISIBLE);

                    ll_common.setVisibility(View.GONE);

                } else {
                    ll_color.setVisibility(View.GONE);
                    tvReplace.setVisibility(View.GONE);
                    ivReplace.setVisibility(View.VISIBLE);

                    ll_common.setVisibility(View.GONE);
                }
                sticker_view.invalidate();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                sticker_view.showBorder = true;
                sticker_view.showIcons = true;
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

                // Border and icons are turned back on after a drag only when
                // sticker_view.getShow() is false.
                if (!sticker_view.getShow()) {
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

                if (!sticker_view.getShow()) {
                    sticker_view.showBorder = true;
                    sticker_view.showIcons = true;
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }
        });

        // While a finger is down or moving on the sticker view the scroll view may not intercept,
        // so drags move stickers instead of scrolling the page; ACTION_UP gives scrolling back.
        // Returning false lets sticker_view process the event itself.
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
        // toJson is known non-empty here; getData() and the chosen lists must be non-null, since
        // addAll on a null list throws.
        contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);

        if (pageindex == 1) {
            img_field = contentBean.getData().getImg_field();
            text_field = contentBean.getData().getText_field();
        } else {
            img_field = contentBean.getData().getImg_field_back();
            text_field = contentBean.getData().getText_field_back();
        }

        // Text fields go in before image fields; setPreview and SetSize pick fields by type and
        // style level, so this order only decides iteration order.
        fieldBeens = new ArrayList<>();
        fieldBeens.addAll(text_field);
        fieldBeens.addAll(img_field);

        // The sticker view takes the full window width and the template's aspect ratio; the
        // division is done in float and the cast truncates, e.g. a 1080 px window gives 1080 /
        // 2268 * 5120 ≈ 2438 px high.
        ViewGroup.LayoutParams layoutParams = sticker_view.getLayoutParams();
        layoutParams.width = BaseTools.getWindowWidth(context);
        layoutParams.height = (int) ((float) BaseTools.getWindowWidth(context) / realWidth * realHeight);
        sticker_view.setLayoutParams(layoutParams);


    }
    private void setViews() {
        final Timer timer = new Timer();
        // The 500 ms delay gives sticker_view time to be laid out; before layout getWidth() is 0,
        // which would make scale 0 and collapse every field to the origin. The timer ends with its
        // one task, and a fragment gone from its activity by then builds nothing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        // Read on the UI thread after layout; setPreview only logs the height.
                        double width = sticker_view.getWidth()*1.0;
                        double height = sticker_view.getHeight()*1.0;
                        setPreview(width,height,-1);
                    }
                });
            }
        }, 500);
    }
    private void setPreview(final double currentWidth, double currentHeight, final int level) {

        Log.i("AAA", "setPreview: currentWidth="+currentWidth+" currentHeight"+currentHeight+" level"+level);
        // Example: a 1080 px wide view gives scale 1080 / 2268 ≈ 0.476, so a field at x = 1134
        // lands at about 540 px.
        scale = currentWidth/realWidth;
        Log.i("AAA", "setPreview: scale="+scale);
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            // This first pass handles image fields (type 0) only; the second pass below handles
            // text fields (type 1).
            if (bean.getField_type() == 0) {
                if(bean.getStyle_level()==0){
                    //是否是背景图,将第0图片作为背景图使用
                    ViewGroup.LayoutParams layoutParams = iv_background.getLayoutParams();
                    // The background uses the same width and aspect formula as sticker_view, so
                    // the two cover the same area.
                    layoutParams.width = (int) currentWidth;
                    layoutParams.height = (int)((float)(currentWidth/realWidth)*realHeight);
                    iv_background.setLayoutParams(layoutParams);
                    showImage.show(bean.getDefaultT(),iv_background, false, false, 0);
                    // The background never becomes a sticker, which is why the completion checks
                    // compare against fieldBeens.size() - 1.
                    continue;
                }
                // Each remaining image field gets its own thread to load its bitmap; the sticker
                // itself is built on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Bitmap sourceBitmap = showImage.loadBitmap(bean.getDefaultT(), false, false, 0);
                        final Drawable drawable = new BitmapDrawable(sourceBitmap);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DrawableSticker sticker = new DrawableSticker(drawable);
                                // The id is the field's style level as a string, which SetSize
                                // later uses to find this sticker's field.
                                sticker.setId(bean.getStyle_level()+"");
                                // isScale is false while template image stickers are added and
                                // true when the user adds a picked image (onActivityResult case
                                // 7).
                                sticker_view.isScale = false;
                                sticker_view.addSticker(sticker);
                                sticker_view.setStickerPositions(sticker, (float) ((bean.getX()) * scale), (float) ((bean.getY()) * scale));
                                // setPreview runs inside a UI-thread runnable and these runnables
                                // are posted from other threads, so they run after setPreview
                                // returns, when every text sticker already exists. The last image
                                // sticker therefore brings the count to fieldBeens.size() - 1:
                                // e.g. 3 text and 3 image fields give 6 fields, 1 background, and
                                // the 5th sticker triggers the final sizing pass.
                                if (sticker_view.getAllSticker().size() == fieldBeens.size() - 1) {
                                    SetSize();
                                    SetTextSize();
                                }
                            }
                        });
                    }
                }.start();

            }
        }
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                if (bean.getStyle_level() == level) {
                }
                //  文字处理
                TextSticker sticker;
                // Box size, text size and tag position are all template values times scale; the
                // tag values are stored so SetTextSize can reapply them.
                sticker = new TextSticker(context, (int) (bean.getWidth() * scale), (int) (bean.getHeight() * scale));
                sticker.setText(bean.getDefaultT() + "");
                sticker.setTagSize((float)(bean.getSize() * scale));
                sticker.setTagX((float)(bean.getX() * scale));
                sticker.setTagY((float)(bean.getY() * scale));
                // Color.parseColor throws on a string it can't parse, so each text field needs a
                // valid color.
                sticker.setTextColor(Color.parseColor(bean.getColor()));
                // Example: alignment 2 centers, 3 aligns to the opposite edge, and 0, 1 or any
                // other value aligns normally.
                switch (bean.getAlignment()) {
                    case 2:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        break;
                    case 3:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        break;
                    default:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        break;
                }
                sticker.setFlippedHorizontally(false);
                sticker.setRotation(bean.getRotation());
                sticker.setMaxTextSize((float)(bean.getSize() * scale));
                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    // Only the part after the last slash is kept: fonts/a.ttf gives a.ttf, and a
                    // value with no slash is used whole, because lastIndexOf returns -1.
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    // The font must already be in the local font cache; nothing here downloads it.
                    File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                    if (fontFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(fontFile);
                            if (tf != null) {
                                sticker.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            // A cached font that fails to load is deleted so a later build does
                            // not hit it again; the sticker keeps its default typeface.
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(fontFile.getAbsolutePath());
                        }
                    } else {
                        // A missing font file only shows a message; the text still renders in the
                        // default typeface.
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }
                sticker.resizeText();

                // Each text sticker is added synchronously, before any image sticker arrives.
                sticker_view.addSticker(sticker);
                sticker_view.setStickerPositions(sticker, (float)((bean.getX()) * scale), (float)((bean.getY()) * scale));
                // With one image field only the background exists, so no image thread will run the
                // final pass; the last text sticker triggers SetTextSize instead, e.g. 4 text
                // fields plus the background give 5 fields and the 4th sticker matches 5 - 1.
                // SetSize is not needed because there are no image stickers.
                if (img_field.size() == 1) {
                    if (sticker_view.getAllSticker().size() == fieldBeens.size() - 1) {
                        SetTextSize();
                    }
                }
            }
        }

        // The overlay is removed as soon as the text stickers are placed; image stickers appear as
        // their threads finish.
        scroll_view.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
    }

    @OnClick({R.id.color_orange, R.id.color_red, R.id.color_yellow, R.id.color_blue,
            R.id.color_green, R.id.color_greendao, R.id.color_white, R.id.color_black,
            R.id.tv_addImage, R.id.tv_addText, R.id.tv_replace, R.id.iv_replace, R.id.tv_next1, R.id.tv_step1})
    public void onViewClicked(View view) {
        // Color buttons act only when the selected sticker is text; any other selection, or none,
        // does nothing.
        switch (view.getId()) {
            case R.id.color_orange:

                Sticker sticker_orange = sticker_view.getCurrentSticker();
                if (sticker_orange instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_orange;
                    // Each color case sets a fixed color, raises isflus, re-runs resizeText so the
                    // text is laid out again, and redraws.
                    textSticker.setTextColor(Color.parseColor("#F5A623"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }

                break;
            case R.id.color_red:

                Sticker sticker_red = sticker_view.getCurrentSticker();
                if (sticker_red instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_red;
                    textSticker.setTextColor(Color.parseColor("#D0021B"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_yellow:

                Sticker sticker_yellow = sticker_view.getCurrentSticker();
                if (sticker_yellow instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_yellow;
                    textSticker.setTextColor(Color.parseColor("#F8E71C"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_blue:
                System.out.println("click_blue");
                Sticker sticker_blue = sticker_view.getCurrentSticker();
                if (sticker_blue instanceof TextSticker) {
                    // Unlike most color cases, blue and greendao leave isflus as it is.
                    TextSticker textSticker = (TextSticker) sticker_blue;
                    textSticker.setTextColor(Color.parseColor("#4A90E2"));
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_green:

                Sticker sticker_green = sticker_view.getCurrentSticker();
                if (sticker_green instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_green;
                    textSticker.setTextColor(Color.parseColor("#B8E986"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_greendao:

                Sticker sticker_greendao = sticker_view.getCurrentSticker();
                if (sticker_greendao instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_greendao;
                    textSticker.setTextColor(Color.parseColor("#50E3C2"));
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_white:

                Sticker sticker_white = sticker_view.getCurrentSticker();
                if (sticker_white instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_white;
                    textSticker.setTextColor(Color.parseColor("#FFFFFF"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_black:

                Sticker sticker_black = sticker_view.getCurrentSticker();
                if (sticker_black instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker_black;
                    textSticker.setTextColor(Color.parseColor("#000000"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.tv_replace:

                // The dialog edits the selected text sticker in place: it starts with the current
                // text, cursor at the end, and on confirm sets the new text, resizes it and passes
                // the same sticker to sticker_view.replace. Cancel has no listener and only closes
                // the dialog.
                final Sticker currentSticker = sticker_view.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    final EditText inputServer = new EditText(context);
                    String text = ((TextSticker) currentSticker).getText();
                    inputServer.setText(((TextSticker) currentSticker).getText());
                    inputServer.setSelection(text.length());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("修改文字内容").setView(inputServer).setNegativeButton(
                            "取消", null);

                    builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String s = inputServer.getText().toString();
                            ((TextSticker) currentSticker).setText(s);
                            ((TextSticker) currentSticker).resizeText();
                            sticker_view.replace(currentSticker);
                            sticker_view.invalidate();
                            dialog.dismiss();
                        }
                    }).create();
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.iv_replace:
                // Records the selected image sticker's width and height before opening the album;
                // request code 8 brings the cropped pick back to onActivityResult, which sizes it
                // to these values.
                final Sticker selectedSticker = sticker_view.getCurrentSticker();
                if (selectedSticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) selectedSticker;
                    currentScale = drawableSticker.getCurrentScale();
                    changWidth = drawableSticker.getWidth();
                    changeHeith = drawableSticker.getHeight();
                    System.out.println("dsdsd:" + changWidth);
                    System.out.println("dsdsd:" + currentScale);
                    System.out.println("dsdsdwidth:" + drawableSticker.getWidth());

                    MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 8)
                            .needCrop(true)
                            .asSystem(false)
                            .asSingle(true)
                            .showCameraIndex(false)
                            .setCheckLimit(1)
                            .showVideoContent(false)
                            .build());
                }
                break;

            case R.id.tv_addImage:
                // Request code 7 adds the pick as a new, uncropped image sticker.
                MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 7)
                        .needCrop(false).asSystem(false).asSingle(true)
                        .showCameraIndex(false).setCheckLimit(1).showVideoContent(false)
                        .limitVideoSize(0).build());
                break;
            case R.id.tv_addText:
                // A Handler created here posts to the UI thread's queue, so the text sticker is
                // added after this click finishes.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextSticker textSticker = new TextSticker(context);
                        textSticker.setText("点击输入编辑的文字");
                        textSticker.setTextColor(Color.BLACK);
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        // New text stickers use a fixed maximum size of 13 rather than a
                        // template-scaled size.
                        textSticker.setMaxTextSize(13);
                        textSticker.resizeText();
                        sticker_view.addSticker(textSticker);
                        sticker_view.invalidate();

                    }
                });

                break;

            case R.id.tv_step1:
                // Going back closes the host activity.
                context.finish();
                break;
            case R.id.tv_next1:
                // Resets the static counter on Dis_Edit_Activity to 0, then sends an intent with
                // the action complete_save_broadcast.
                Dis_Edit_Activity.count = 0;
                context.sendBroadcast(new Intent("complete_save_broadcast"));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed to AlbumRequest: 7 adds a new image sticker, 8 replaces
        // the selected one. Only the single-file callback does any work.
        switch (requestCode) {
            case 7:
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        // Decoding runs on a new thread stored in newThread; the sticker is added
                        // on the UI thread. An IOException is printed and nothing is added.
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = BitmapUtil.decodeFile(String.valueOf(source));

                                    final Drawable drawable = new BitmapDrawable(bitmap);

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            DrawableSticker sticker_add = new DrawableSticker(drawable);
                                            // isScale is true for user-added images, unlike
                                            // template images added in setPreview.
                                            sticker_view.isScale = true;
                                            sticker_view.addSticker(sticker_add);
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
            case 8:
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = BitmapUtil.decodeFile(String.valueOf(source));
                                    int height = bitmap.getHeight();
                                    // The picked image is stretched to the recorded sticker size
                                    // times density, e.g. 150 by 100 at density 3 gives a 450 by
                                    // 300 bitmap.
                                    final Drawable drawable = resizeImage(bitmap, (int) (changWidth * density), (int) (changeHeith * density));
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Stuff that updates the UI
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
     * Gives each image sticker its template size and position. Stickers are matched to fields by
     * an id equal to their image field's style level. Example: a 400 px wide drawable, field width 600
     * and scale 0.5 give newWidth 300 and scaleWidth 0.75. Width and height scale separately, so
     * the aspect ratio follows the field, not the image.
     */
    private void SetSize() {
        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof DrawableSticker) {
                DrawableSticker drawableSticke = (DrawableSticker) allSticker.get(k);

                String id = drawableSticke.getId();
                float width = drawableSticke.getWidth();
                float height = drawableSticke.getHeight();
                sticker_view.isScale = true;
                for (int p = 0; p < fieldBeens.size(); p++) {
                    // Both the id and the field type must match, so a text field with the same
                    // style level is skipped.
                    if (id.equals(fieldBeens.get(p).getStyle_level() + "") && fieldBeens.get(p).getField_type() == 0) {
                        float newWidth = (float) (fieldBeens.get(p).getWidth()* scale);
                        float newHeight = (float) (fieldBeens.get(p).getHeight()* scale);
                        float scaleWidth = newWidth / width;
                        float scaleHeight = newHeight / height;
                        Matrix matrix = new Matrix();
                        // The new matrix replaces the position set in setPreview; scaling comes
                        // first so the translation is in view pixels, not scaled ones.
                        matrix.postScale(scaleWidth, scaleHeight);
                        matrix.postTranslate((float)(fieldBeens.get(p).getX() * scale), (float)( fieldBeens.get(p).getY()* scale));
                        drawableSticke.setMatrix(matrix);
                    }
                }
            }
        }

    }

    /**
     * Reapplies each text sticker's stored rotation and position from its tag values and restores
     * its template text size. Rotation is about the sticker's own origin and comes before the
     * translation, so the tag x, y is where the rotated origin ends up. isScale is raised only
     * around this resizeText call, so later resizes from color taps or edits run with it false.
     */
    private void SetTextSize() {

        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {

            if (allSticker.get(k) instanceof TextSticker) {
                TextSticker textsicker = (TextSticker) allSticker.get(k);
                float tagX = textsicker.getTagX();
                float tagy = textsicker.getTagY();
                textsicker.isScale = true;
                textsicker.myTextsize = textsicker.getTagSize();
                Matrix matrix = new Matrix();
                matrix.postRotate(textsicker.getRotation());
                matrix.postTranslate( tagX, tagy);
                textsicker.setMatrix(matrix);
                textsicker.resizeText();
                textsicker.isScale = false;
            }
        }
    }
    /**
     * Writes the canvas at the full template resolution of 2268 by 5120 into a new file from
     * FileUtil.getNewFile, named from a fixed label and the given time. Returns null, after a
     * message, when no file could be made, so callers must check.
     */
    public File save(long time) {
        File file = FileUtil.getNewFile(context, "招财火设计制作", time);
        if (file != null) {
            sticker_view.save(file, realWidth, realHeight);
            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
        }

        return file;
    }
    /**
     * Stretches the bitmap to exactly w by h, scaling each axis on its own, so the aspect ratio
     * follows the target. Example: a 1000 by 500 bitmap resized to 450 by 300 uses factors 0.45
     * and 0.6. Filtering is on for smoother scaling.
     */
    public Drawable resizeImage(Bitmap bitmap, int w, int h) {


        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();

        int height = BitmapOrg.getHeight();

        System.out.println("dsds44:" + width);

        System.out.println("dsds44:" +  w);

        int newWidth = w;

        int newHeight = h;



        float scaleWidth = ((float) newWidth) / width;

        float scaleHeight = ((float) newHeight) / height;



        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);



        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,

                height, matrix, true);

        int resizedWidth = resizedBitmap.getWidth();
        System.out.println("dsdsd11:" + resizedWidth);
        return new BitmapDrawable(resizedBitmap);
    }

}
