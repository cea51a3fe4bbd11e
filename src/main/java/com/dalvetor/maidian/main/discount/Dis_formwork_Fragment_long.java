/*
 * Builds one page, front or back, of a printable template from a JSON description on a
 * StickerView, lets the user edit it, and exports it at the template's full pixel size.
 * onCreateView reads the arguments and sizes the sticker view to the screen width while keeping
 * the template's aspect ratio. initView then parses the JSON into fieldBeens, and setViews waits
 * for layout before setPreview turns every field into a background image, an image sticker or a
 * text sticker. Each is placed using the shared factor scale, which is view pixels per template
 * pixel. Clicks and media-picker results then recolour, retype, replace or add stickers, and save
 * renders the view back at realWidth x realHeight.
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

/**
 * Expects the arguments "to_json", "category_name_id" and "page". The fields scale, realWidth,
 * realHeight and fieldBeens are shared between building the page, resizing stickers and saving.
 */
public class Dis_formwork_Fragment_long extends TFragment{


    /**
     * Cached in onCreateView and used afterwards for UI-thread posting, toasts, dialogs,
     * broadcasts and the sticker icons, so none of those may run before onCreateView.
     */
    private Activity context;
    @BindView(R.id.scrollview_long)
    ScrollView scroll_view;
    /**
     * ivReplace and tvReplace are the replace-image and replace-text buttons. The sticker
     * listeners show at most one of them, matching the type of the selected sticker.
     */
    @BindView(R.id.iv_replace)
    ImageView ivReplace;
    @BindView(R.id.tv_replace)
    ImageView tvReplace;
    /**
     * Default toolbar, shown whenever a touch on the scroll view clears the sticker selection and
     * hidden once a sticker is clicked.
     */
    @BindView(R.id.ll_common)
    LinearLayout ll_common;
    /**
     * Loading overlay, visible from onCreateView until setPreview finishes adding the text
     * stickers.
     */
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    /**
     * Holds the single background image (an image field with style_level 0) outside the sticker
     * layer, so it can't be dragged or deleted.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.llscrollview)
    HorizontalScrollView llscrollview;

    /**
     * Looked up with findViewById rather than ButterKnife, after bind, from the same inflated
     * view.
     */
    private StickerView sticker_view;

    /**
     * Value 1 selects the front field lists in initView; any other value selects the back lists.
     */
    private int pageindex;       //第几张模板

    private String toJson;

    /**
     * A SETSIZE message makes the handler call SetSize on the thread whose Looper the handler was
     * built on, which is the thread that constructed the fragment.
     */
    private  static final int SETSIZE =1113;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case SETSIZE:
                    SetSize();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Text fields followed by image fields for the chosen page. Its size, minus one for the
     * background, is the sticker count at which the page is complete.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;

    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;

    /**
     * Values 4 and 3 pick the template's real pixel size in onCreateView; any other value keeps
     * the field defaults of 2835 x 3969.
     */
    private int category_name_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        DisplayMetrics dm = new DisplayMetrics();
        // Screen density, read later to turn a replaced sticker's size into the pixel size of the
        // new bitmap.
        density = getResources().getDisplayMetrics().density;
        View view = inflater.inflate(R.layout.activity_dis_edit3, container, false);
        ButterKnife.bind(this, view);

        // With an empty to_json no template is drawn; sticker_view stays empty for the user's own
        // stickers.
        toJson = getArguments().getString("to_json");
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("page");
        sticker_view = (StickerView) view.findViewById(R.id.sticker_view3);

        if(TextUtils.isEmpty(toJson)){
            Log.i("AAA", "onCreateView: "+"to_json");
        }else {

            // Example: category 4 on a 1080 px wide screen gives a view height of (int)(1080 /
            // 2480 * 3366) = 1465. Category 3 gives 1080 / 2835 * 3969 = 1512.
            if (category_name_id == 4){
                realWidth = 2480;
                realHeight = 3366;

            }else if (category_name_id == 3){
                realWidth = 2835;
                realHeight = 3969;
            }
            ViewGroup.LayoutParams params = sticker_view.getLayoutParams();
            params.width = BaseTools.getWindowWidth(context);
            params.height = (int) ((float) BaseTools.getWindowWidth(context) / (float) realWidth * (float) realHeight);
            sticker_view.setLayoutParams(params);
            // The page stays hidden behind the loading overlay until setPreview has placed the
            // stickers, so half-built positions are never shown.
            scroll_view.setVisibility(View.INVISIBLE);
            rl_loading.setVisibility(View.VISIBLE);
            // initView must run before setViews, because the delayed setPreview reads fieldBeens,
            // which initView fills.
            initView();
            setViews();
        }

        return view;
    }

    private void initView() {
        // The delete icon sits on the top-left corner and the zoom icon on the bottom-right corner
        // of the selected sticker.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent(context));
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);

        zoomIcon.setIconEvent(new ZoomIconEvent());
        sticker_view.setIcons(Arrays.asList(deleteIcon,zoomIcon));
        sticker_view.setLocked(false);
        sticker_view.setConstrained(true);
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Selecting a sticker turns its border and icons on and swaps the toolbar. Text
                // stickers get the replace-text button and colour row; any other sticker gets the
                // replace-image button.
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



                // Dragging or zooming a sticker brings back its border and icons only when getShow
                // reports they are off.
                if(sticker_view.getShow() ==false){
                    sticker_view.showBorder = true;
                    sticker_view.showIcons = true;
                }
                // ismove is cleared when a sticker is touched down and set when its drag finishes,
                // so it records whether the last touch on a sticker ended in a drag.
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
                if(sticker_view.getShow() ==false){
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

        // A touch that reaches the scroll view clears the selection markers and restores the
        // default toolbar. It returns false so the scroll view still scrolls.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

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
        // While a finger is down on the sticker view, the scroll view is told not to intercept, so
        // drags move stickers instead of scrolling the page. ACTION_UP gives interception back.
        sticker_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll_view.requestDisallowInterceptTouchEvent(false);//ACTION_UP时，允许父控件拦截事件
                } else {
                    scroll_view.requestDisallowInterceptTouchEvent(true);//通知父控件不要拦截我的事件
                }
                return false;
            }
        });


        //拿到json 转成bean 类 开始设置数据
        Gson gson = new Gson();
        // The JSON must hold data with both field lists for the chosen page. A null list would
        // make the addAll calls below throw.
        contentBean = gson.fromJson(toJson, Dis_setContent_Bean.class);

        //正面
        if(pageindex == 1){
            img_field = contentBean.getData().getImg_field();
            text_field = contentBean.getData().getText_field();
        }else {          //背面
            img_field = contentBean.getData().getImg_field_back();
            text_field = contentBean.getData().getText_field_back();
        }


        fieldBeens = new ArrayList<>();
        //图像和文本放在一起
        fieldBeens.addAll(text_field);
        fieldBeens.addAll(img_field);


        ViewGroup.LayoutParams params = sticker_view.getLayoutParams();
        params.width = BaseTools.getWindowWidth(context);
        params.height = (int) ((float) BaseTools.getWindowWidth(context) / (float) realWidth * (float) realHeight);
        sticker_view.setLayoutParams(params);

    }

    /**
     * The 500 ms delay gives the layout pass time to apply the size set in onCreateView. Before
     * layout, getWidth would return 0 and make scale zero.
     */
    private void setViews() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so reading view sizes and adding stickers
                // must be posted to the UI thread. The timer ends with its one task, and a fragment
                // gone from its activity by then builds nothing.
                timer.cancel();
                context.runOnUiThread(new Runnable() {  //必须放在主线程里;
                    @Override
                    public void run() {
                        if (getActivity() == null) return;

                        // Only the width feeds the scale; the height is passed along and logged.
                        double preWidth = sticker_view.getWidth() * 1.0;
                        double preHeight = sticker_view.getHeight() * 1.0;
                        setPreview(preWidth, preHeight, -1);

                    }
                });
            }
        }, 500);

    }

    /**
     * Request code for the cropped replace-image picker. Code 3 is used for adding a new image.
     */
    private static final int REPLACE = 8;
    /**
     * Template size in real pixels. It is overwritten per category in onCreateView and used for
     * both the on-screen aspect ratio and the size of the saved file.
     */
    public int realWidth = 2835;
    public int realHeight = 3969;
    /**
     * View pixels per template pixel, set in setPreview. Every template x, y, width, height and
     * font size is multiplied by it.
     */
    private double scale;
    private boolean ismove;

    private Dis_setContent_Bean contentBean;
    /**
     * Holds the most recent picker decode thread; each new pick overwrites it.
     */
    private Thread newThread;
    /**
     * Size of the image sticker being replaced, captured when the replace button is clicked and
     * read later on the decode thread.
     */
    private float changWidth ,changeHeith;

    /**
     * Example: a 1080 px wide view with realWidth 2835 gives scale 0.381, so a field at template x
     * 1000 lands at about 381 px.
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {

        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);

        scale = currentWidth / realWidth;

        Log.i("AAA", "setPreview: scale=" + scale);
        //设置背景 一直为0
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);

            // Field type 0 is an image. Style level 0 is the background, drawn into iv_background;
            // every other level becomes a DrawableSticker decoded on its own thread.
            if (bean.getField_type() == 0) {
                if (bean.getStyle_level() == 0) {
                    ViewGroup.LayoutParams params = iv_background.getLayoutParams();
                    params.width = (int) currentWidth;
                    // Gives the background the template's aspect ratio at the view width. For
                    // example, 1080 / 2835 * 3969 = 1512 px high.
                    params.height = (int) ((float) (currentWidth / (float) realWidth) * (float) realHeight);
                    iv_background.setLayoutParams(params);
                    showImage.show(bean.getDefaultT(), iv_background, false, false, 0);
                } else {

                    // The decode runs off the UI thread because loadBitmap is given the field's
                    // default value as its source. The sticker is added back on the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                           Bitmap sourceBitmap = showImage.loadBitmap(bean.getDefaultT(), false, false, 0);
                            final Drawable drawable = new BitmapDrawable(sourceBitmap);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //插入贴纸 更新页面
                                    DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                    // The id is the field's style_level as a string, which is how
                                    // SetSize later finds this sticker's field.
                                    drawableSticker.setId(""+bean.getStyle_level());
                                    sticker_view.isScale = false;
                                    sticker_view.addSticker(drawableSticker);
                                    sticker_view.setStickerPositions(drawableSticker,(float)(bean.getX()*scale) , (float)(bean.getY()*scale) );
                                   //判断当前的贴纸数量是否等于后背拥有的贴纸数量
                                    if(sticker_view.getAllSticker().size() == fieldBeens.size()-1){
                                        // SetSize scales each image sticker to its field's box,
                                        // then SetTextSize rebuilds each text sticker's rotation
                                        // and position.
                                        SetSize();
                                        SetTextSize();
                                    }



                                }
                            });
                        }
                    }.start();
                }
            }
        }
        //设置文本
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            // Field type 1 is text. Each text field becomes a sticker sized to the field's scaled
            // box.
            if (bean.getField_type() == 1) {
                if(bean.getStyle_level() == level){

                }

                TextSticker textSticker = new TextSticker(context ,(int)(bean.getWidth()*scale) ,(int)(bean.getHeight()*scale));  //定义textsticker 的宽和高

                textSticker.setText("" + bean.getDefaultT());
                // The scaled size and position are stored as tags so SetTextSize can rebuild the
                // sticker's matrix from them later.
                textSticker.setTagSize((float) (bean.getSize() * scale));
                textSticker.setTagX((float) (bean.getX() * scale));
                textSticker.setTagY((float) (bean.getY() * scale));
                // Color.parseColor throws IllegalArgumentException if the field's colour string
                // isn't a colour it accepts.
                textSticker.setTextColor(Color.parseColor(bean.getColor()));
                // Alignment 0 is normal, 2 is centre and 3 is opposite. Any other value, 1
                // included, falls back to normal.
                switch (bean.getAlignment()) {
                    case 0:
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);

                        break;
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
                System.out.println("sdsds:"+bean.getRotation());
                textSticker.setRotation(bean.getRotation());


                textSticker.setMaxTextSize( (float) (bean.getSize() * scale));

                // The cache file name is the part of the font value after its last '/'; a value
                // without '/' is used whole. For example, "fonts/a.ttf" is looked up as "a.ttf" in
                // the font cache.
                if (!TextUtils.isEmpty(bean.getFont())) {
                    String font = bean.getFont();
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    File fontFile = new File(FileUtil.getFontCachePath() + fileName);
                    if (fontFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(fontFile);
                            if (tf != null)
                                textSticker.setTypeface(tf);
                        } catch (Exception e) {
                            // If the cached font can't be loaded, the file is deleted, so the next
                            // build finds it missing instead of failing again. The sticker keeps
                            // its default typeface.
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(fontFile.getAbsolutePath());
                        }
                    } else {
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }

                textSticker.resizeText();
                sticker_view.addSticker(textSticker);
                System.out.println("Position:" + (float) (bean.getY() * scale) );
                sticker_view.setStickerPositions(textSticker, (float) (bean.getX() * scale), (float) (bean.getY() * scale));

                // When the only image field is the background, no image thread will call
                // SetTextSize. This loop then calls it itself once the last text sticker is in.
                // For example, 3 text fields plus 1 background give 4 fields, and the third text
                // sticker brings the count to 3.
                if(img_field.size()==1){
                    if (sticker_view.getAllSticker().size() == fieldBeens.size()-1) {
                        SetTextSize();

                    }

                }


            }
        }
        // The page is shown here even if image stickers are still decoding; they appear as their
        // threads finish.
        scroll_view.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);

    }

    /**
     * Each colour button acts only when the current sticker is a TextSticker. isflus is set true
     * for most colours, false for black, and left as it is for blue and the second green.
     */
    @OnClick({R.id.tv_next, R.id.tv_addText3, R.id.tv_addImage3, R.id.tv_step,
            R.id.color_red, R.id.color_orange, R.id.color_yellow, R.id.color_blue, R.id.color_green, R.id.color_greendao, R.id.color_white, R.id.color_black, R.id.tv_replace, R.id.iv_replace})

    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.tv_next:
             //通知发送保存至本地
                Dis_Edit_Activity.count = 0;
                context.sendBroadcast(new Intent("complete_save_broadcast"));
                break;

            //橘色
            case R.id.color_orange:

                Sticker stickerOrange = sticker_view.getCurrentSticker();
                if (stickerOrange instanceof TextSticker) {
                    ((TextSticker) stickerOrange).setTextColor(Color.parseColor("#F5A623"));
                    ((TextSticker) stickerOrange).isflus = true;
                    ((TextSticker) stickerOrange).resizeText();
                    // resizeText runs before invalidate so the sticker is redrawn with its text
                    // laid out again in the new colour.
                    sticker_view.invalidate();
                }
                break;
            //deepred
            case R.id.color_red:
                Sticker stickerRed = sticker_view.getCurrentSticker();
                if (stickerRed instanceof TextSticker) {
                    ((TextSticker) stickerRed).setTextColor(Color.parseColor("#D0021B"));
                    ((TextSticker) stickerRed).isflus = true;
                    ((TextSticker) stickerRed).resizeText();
                    sticker_view.invalidate();
                }

                break;
            //yellow
            case R.id.color_yellow:
                Sticker stickerYellow = sticker_view.getCurrentSticker();
                if (stickerYellow instanceof TextSticker) {
                    ((TextSticker) stickerYellow).setTextColor(Color.parseColor("#F8E71C"));
                    ((TextSticker) stickerYellow).isflus = true;
                    ((TextSticker) stickerYellow).resizeText();
                    sticker_view.invalidate();
                }
                break;
            //自定义 blue color
            case R.id.color_blue:
                System.out.println("click_blue");

                Sticker stickerBlue = sticker_view.getCurrentSticker();
                if (stickerBlue instanceof TextSticker) {
                    float textSizes = ((TextSticker) stickerBlue).getTextSizes();
                    System.out.println("dsdsdsd:" + textSizes);
                    ((TextSticker) stickerBlue).setTextColor(Color.parseColor("#4A90E2"));
                    ((TextSticker) stickerBlue).resizeText();

                    sticker_view.invalidate();
                }
                break;

            //green
            case R.id.color_green:
                Sticker stickerGeenDeep = sticker_view.getCurrentSticker();
                if (stickerGeenDeep instanceof TextSticker) {
                    ((TextSticker) stickerGeenDeep).setTextColor(Color.parseColor("#B8E986"));
                    ((TextSticker) stickerGeenDeep).isflus = true;
                    ((TextSticker) stickerGeenDeep).resizeText();
                    sticker_view.invalidate();
                }

                break;

            case R.id.color_greendao:
                Sticker stickerGeen = sticker_view.getCurrentSticker();
                if (stickerGeen instanceof TextSticker) {

                    ((TextSticker) stickerGeen).setTextColor(Color.parseColor("#50E3C2"));
                    ((TextSticker) stickerGeen).resizeText();
                    sticker_view.invalidate();
                }
                break;
            case R.id.color_white:
                Sticker stickerWhite = sticker_view.getCurrentSticker();
                if (stickerWhite instanceof TextSticker) {
                    ((TextSticker) stickerWhite).setTextColor(Color.parseColor("#FFFFFF"));
                    ((TextSticker) stickerWhite).isflus = true;
                    ((TextSticker) stickerWhite).resizeText();
                    sticker_view.invalidate();
                }

                break;

            case R.id.color_black:
                Sticker stickerBlack = sticker_view.getCurrentSticker();
                if (stickerBlack instanceof TextSticker) {
                    ((TextSticker) stickerBlack).setTextColor(Color.parseColor("#000000"));
                    ((TextSticker) stickerBlack).isflus = false;
                    ((TextSticker) stickerBlack).resizeText();
                    sticker_view.invalidate();
                }
                break;

            case R.id.tv_replace:
            //替换文字
           final Sticker currentSticker = sticker_view.getCurrentSticker();
            if (currentSticker instanceof TextSticker) {
                final EditText inputServer = new EditText(context);
                inputServer.setText(((TextSticker) currentSticker).getText());
                inputServer.setSelection(((TextSticker) currentSticker).getText().length());
              //让对话框显示弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("修改文字内容").setView(inputServer).setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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
                //替换图片
               Sticker selectedSticker= sticker_view.getCurrentSticker();
            // Only image stickers can be replaced. Their current size is saved so the cropped
            // result can be scaled to the same box in onActivityResult.
            if(selectedSticker instanceof  DrawableSticker){
                //打开相册
                System.out.println("sd6666sds:"+selectedSticker.getCurrentWidth());

                changWidth =selectedSticker.getWidth();
                changeHeith = selectedSticker.getHeight();

                // Request code REPLACE routes the result to the replace branch of onActivityResult;
                // code 3 routes it to the add branch.
                AlbumRequest replaceRequest = new AlbumRequest.Builder(getActivity(), REPLACE)
                        .needCrop(true)
                        .asSystem(false)
                        .asSingle(true).showCameraIndex(false).setCheckLimit(1)
                        .showVideoContent(false).build();

                MediaPicker.startRequest(replaceRequest);


            }
                break;

            case R.id.tv_addImage3:
                //添加图片调用媒体文件
                AlbumRequest request = new AlbumRequest.Builder(getActivity(), 3)
                        .needCrop(false)
                        .asSystem(false)
                        .asSingle(true).showCameraIndex(false).setCheckLimit(1)
                        .showVideoContent(false).build();

              MediaPicker.startRequest(request);

                break;

            case R.id.tv_addText3:
                //添加文字
                final Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        TextSticker textSticker = new TextSticker(context);
                        textSticker.setText("点击输入编辑的文字");
                        textSticker.setTextColor(Color.BLACK);

                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        textSticker.setMaxTextSize(13.0f);    //设置textSize 为13f；
                        textSticker.resizeText();
                        sticker_view.addSticker(textSticker);

                        sticker_view.invalidate();


                    }
                });


                break;

            case R.id.tv_step:
                //结束当前activity
                context.finish();
                break;

            default:
                break;
        }
    }


    /*
*保存图片
 *@return
*/
    public File save(long time) {
        // sticker_view renders into the new file at realWidth x realHeight, not at screen size. If
        // no file could be created, nothing is rendered and null is returned after a toast.
        File file = FileUtil.getNewFile(context, "招财火设计制作", time);
        if (file != null) {
            sticker_view.save(file, realWidth, realHeight);
            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only codes 3 (add image) and REPLACE are handled; any other result is ignored after the
        // superclass call.
        switch (requestCode) {

            case 3:
                //添加图片
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {

                        // The file is decoded on a new thread; an IOException is only printed, and
                        // no sticker is added.
                        newThread = new Thread(new Runnable() {
                            Drawable drawable;

                            @Override
                            public void run() {
                                try {

                                    final Bitmap bitmap =
                                            BitmapUtil.decodeFile(String.valueOf(source));
                                    drawable = new BitmapDrawable(bitmap);

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // isScale is set true before a user-picked image is
                                            // added, while setPreview sets it false for template
                                            // images.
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
                        //多选 目前用不到
                    }
                });
                break;

            case REPLACE:
                //替换图片

                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                         System.out.println("Sdsds:"+source);
                        newThread = new Thread(new Runnable() {
                            Drawable drawable;

                            @Override
                            public void run() {
                                try {
                                   //已经裁剪之后的source
                                    Bitmap bitmap =
                                            BitmapUtil.decodeFile(String.valueOf(source));
                                    int imageHeight = bitmap.getHeight();

                                    // Example: a 200 x 150 sticker with density 3.0 gives a 600 x
                                    // 450 replacement bitmap.
                                    int chageW  = (int)(changWidth*density);
                                    int chageH  = (int)(changeHeith*density);

                                    final Drawable resizeImage = resizeImage(bitmap, chageW,  chageH);

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DrawableSticker drawableSticker = new DrawableSticker(resizeImage);
                                            // The new sticker takes the current sticker's place
                                            // through replace; the flag passed as true is the
                                            // StickerView's own option.
                                            sticker_view.replace(drawableSticker ,true);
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

            default:
                break;
        }

    }



     //调整图片大小
    private void SetSize(){

        // Each image sticker is matched to its field by comparing its id with the field's
        // style_level as a string, restricted to image fields. Text stickers are skipped.
        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof DrawableSticker) {
                final DrawableSticker drawableSticke = (DrawableSticker) allSticker.get(k);
                String id = drawableSticke.getId();

                float width = drawableSticke.getWidth() ;
                float height = drawableSticke.getHeight() ;
                System.out.println("eeeeee原始大小:"+width +","+height);

                //设置图片大小
                //根据id匹配对应字段
                sticker_view.isScale = true;
                for(int p =0 ;p<fieldBeens.size();p++){
                    // Only the image field whose style_level is the id applies its matrix.
                    if(id.equals(""+fieldBeens.get(p).getStyle_level()) && fieldBeens.get(p).getField_type() == 0){
                        float newWidth  =(float)(fieldBeens.get(p).getWidth()*scale);
                        float newHeight = (float)(fieldBeens.get(p).getHeight()*scale);
                        // 计算缩放比例
                        float scaleWidth = newWidth / width;
                        float scaleHeight = newHeight / height;
                        // 取得想要缩放的matrix参数
                        Matrix matrix = new Matrix();
                        // The scale is applied first and the translate after it, so the field's
                        // scaled x, y is the sticker's top-left corner and is not itself scaled.
                        matrix.postScale(scaleWidth, scaleHeight);
                        matrix.postTranslate((float) (fieldBeens.get(p).getX() * scale), (float) (fieldBeens.get(p).getY() * scale));

                        // The new matrix replaces any drag or zoom applied so far, putting the
                        // sticker back at its template box.
                        drawableSticke.setMatrix(matrix);

                    }
                }
            }
        }

    }

   //调整文字大小
    private void SetTextSize(){

        // Each text sticker's matrix is rebuilt from the tags stored in setPreview: it is rotated
        // about the origin, then moved to the tag position.
        List<Sticker> allSticker = sticker_view.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof TextSticker) {

                TextSticker textsicker = (TextSticker) allSticker.get(k);

                float tagX = textsicker.getTagX();
                float tagy = textsicker.getTagY();
                // isScale is on only while resizeText runs with myTextsize set to the stored
                // scaled size, and is turned off again afterwards.
                textsicker.isScale = true;
                textsicker.myTextsize =  textsicker.getTagSize() ;

                Matrix matrix = new Matrix();

                matrix.postRotate(textsicker.getRotation());
                System.out.println("textPosition:"+tagX+"，"+tagy);
                matrix.postTranslate(tagX,tagy );
                textsicker.setMatrix(matrix);
                textsicker.resizeText();
                textsicker.isScale = false;
            }
        }
    }

    /**
     * Set in onCreateView and read on the replace decode thread.
     */
    private float density;


    /**
     * Scales the bitmap independently on each axis to exactly w x h into a new filtered bitmap.
     * For example, 1200 x 900 to 600 x 450 uses 0.5 on both axes; unequal factors stretch the
     * image.
     */
    public Drawable resizeImage(Bitmap bitmap , int w ,int h){
//  裁切完成之后的原始图片
          Bitmap BitmapOrg = bitmap;

          int width = BitmapOrg.getWidth();
          int height = BitmapOrg.getHeight();
          int newWidth = w;
          int newHeight = h;

          float scaleWidth = ((float) newWidth) / width;
          float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
          Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
          matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
          Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
          return new BitmapDrawable(resizedBitmap);
}

}
