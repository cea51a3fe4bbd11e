/*
 * Builds an editable card from a template JSON on a StickerView. onCreateView reads the JSON,
 * category and page from its arguments and sizes the canvas to the window width at the category's
 * aspect ratio. initView then wires touch handling and picks the front or back fields, and
 * setViews waits for layout before setPreview scales each field into a background image, an image
 * sticker loaded on a worker thread, or a text sticker. SetSize and SetTextSize reapply scaled
 * matrices once the expected sticker count is reached. Toolbar clicks recolor or edit the
 * selection, pick images through MediaPicker for onActivityResult, and save exports at template
 * size.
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
import android.widget.RelativeLayout;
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

/**
 * Keeps the template geometry (realWidth, realHeight, scale), the parsed field list and the
 * toolbar state for sticker_view1. Sticker changes made from worker threads are posted back with
 * runOnUiThread.
 */
public class Dis_formwork_Fragment_other_oppo extends TFragment {
    /**
     * Template size in the template's own pixels. The defaults equal the category 5 size and stay
     * in force for any category id outside 1 to 6. Field coordinates and sizes are divided by
     * realWidth to get view pixels, and save exports at this size.
     */
    public  int realWidth = 792;//设置好模板的真实宽度
    public  int realHeight = 882;//设置好模板的真实高度

    /**
     * Canvas holding the text and image stickers; it is looked up by findViewById rather than
     * bound with ButterKnife.
     */
    public StickerView sticker_view1;
    @BindView(R.id.tv_replace1)
    ImageView tvReplace;
    @BindView(R.id.iv_replace1)
    ImageView ivReplace;
    @BindView(R.id.scrollview)
    RelativeLayout rlLayout;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    /**
     * Template JSON from the to_json argument; when empty, onCreateView builds no template and the
     * canvas starts blank.
     */
    private String toJson;
    private int category_name_id;//模板类型的ID
    /**
     * A value of 1 makes initView use the front field lists; any other value uses the back lists.
     */
    private int pageindex;//正反面
    private Dis_setContent_Bean contentBean;
    /**
     * Text fields followed by image fields of the chosen side. setPreview walks it, and its size
     * minus one (for the background, which never becomes a sticker) is the sticker count that
     * triggers SetSize and SetTextSize.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> fieldBeens;
    private List<Dis_setContent_Bean.DataBean.FieldBean> text_field;
    private List<Dis_setContent_Bean.DataBean.FieldBean> img_field;
    /**
     * Host activity captured in onCreateView; worker threads use it for runOnUiThread, and it is
     * the Context for stickers, dialogs and toasts.
     */
    private Activity context;
    /**
     * Display density, used in onActivityResult to turn the selected sticker's size into the pixel
     * size of the replacement bitmap.
     */
    private float density;
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.llscrollview)
    HorizontalScrollView llscrollview;
    @BindView(R.id.ll_common)
    LinearLayout ll_common;

    /**
     * Latest decode thread started from onActivityResult; each new picker result overwrites it.
     */
    private Thread newThread;
    private boolean ismove;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
       DisplayMetrics dm=new  DisplayMetrics();
        density = context.getResources().getDisplayMetrics().density;//得到手机的像素密度

        View view = inflater.inflate(R.layout.activity_dis_edit2, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle holding to_json, category_name_id
        // and page; if getArguments() returned null this line would throw.
        toJson = getArguments().getString("to_json");
        category_name_id = getArguments().getInt("category_name_id");
        pageindex = getArguments().getInt("page");//1正面；其他为反面
        System.out.println("fsfd234567:" + pageindex);
        sticker_view1 = (StickerView) view.findViewById(R.id.sticker_view2);
        // With empty JSON, no template is built; sticker_view1 stays empty for the user's own
        // stickers.
        if (TextUtils.isEmpty(toJson)) {
            Log.i("AAA", "onCreateView: to_json");
        } else {
            // The category id picks the template's real pixel size; any other id leaves realWidth
            // and realHeight as they are, which start at the category 5 size.
            if (category_name_id==6){
                realWidth = 2268;
                realHeight = 5120;

            }else if (category_name_id == 5){
                realWidth = 792;
                realHeight = 882;
            } else if (category_name_id == 4) {
                realWidth = 2480;
                realHeight = 3366;
            } else if (category_name_id == 3) {
                realWidth = 2835;
                realHeight = 3969;
            } else if (category_name_id == 2) {
                realWidth = 1063;
                realHeight = 638;
            } else if (category_name_id == 1) {
                realWidth = 2126;
                realHeight = 638;
            }

            // Width fills the window and height keeps the template's aspect ratio. For category 2
            // (1063×638) on a 1080-pixel-wide window: 1080 / 1063 × 638 ≈ 648.2, truncated to 648.
            ViewGroup.LayoutParams layoutParams = sticker_view1.getLayoutParams();
            layoutParams.width = BaseTools.getWindowWidth(context);
            layoutParams.height = (int) ((float)BaseTools.getWindowWidth(context)/realWidth*realHeight);
            sticker_view1.setLayoutParams(layoutParams);

            // initView must run before setViews: it fills fieldBeens, which setPreview reads when
            // the timer fires.
            initView();
            setViews();
        }
        return view;
    }

    // StickerView操控贴纸的初始设置
    private void initView() {
        //设置控件 可删除和缩放
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        // The close icon sits at the left-top corner and the scale icon at the right-bottom corner
        // of the selected sticker; setIcons registers both together.
        deleteIcon.setIconEvent(new DeleteIconEvent(context));//删除控件时的样式

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());//操作控件时的监听
        //以上为操作控件时的不同的视图样式的相应
        sticker_view1.setIcons(Arrays.asList(deleteIcon, zoomIcon));//对不同的事件做出响应

        //是否锁定
        sticker_view1.setLocked(false);

        //是否设置约束
        sticker_view1.setConstrained(true);
        //拖拽时操作
        sticker_view1.setOnTouchListener(new View.OnTouchListener() {
            //1.对外层控件的滚容操作做操作的规范
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the canvas the parent is told not to intercept, so dragging
                // a sticker does not scroll the outer layout; ACTION_UP hands touches back.
                // Returning false leaves the event to StickerView's own handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        rlLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        rlLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });

        rlLayout.setOnTouchListener(new View.OnTouchListener() {
            //当点击空白处时外层布局的操作
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the outer layout clears the selection look and swaps the
                // text and image toolbars back for the common one. It returns false so the touch
                // still travels on normally.
                sticker_view1.showBorder = false;
                sticker_view1.showIcons = false;
                sticker_view1.invalidate();
                ll_common.setVisibility(View.VISIBLE);
                ivReplace.setVisibility(View.GONE);
                tvReplace.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);
                return false;
            }
        });

        sticker_view1.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {//对贴纸的操作的监听
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Selecting a sticker shows its border and icons and picks the toolbar by type: a
                // TextSticker gets the text-edit button and color row, any other sticker gets the
                // image-replace button.
                sticker_view1.showBorder = true;
                sticker_view1.showIcons = true;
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
                sticker_view1.invalidate();

                sticker_view1.invalidate();
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                sticker_view1.showBorder = true;
                sticker_view1.showIcons = true;
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                // When StickerView's getShow is false, finishing a drag turns the border and icons
                // back on; the zoom callback below follows the same rule.
                if (!sticker_view1.getShow()) {
                    sticker_view1.showBorder = true;
                    sticker_view1.showIcons = true;
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                if (!sticker_view1.getShow()) {
                    sticker_view1.showBorder = true;
                    sticker_view1.showIcons = true;
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }
        });
        // Gson parse of the template. getData() is dereferenced at once, so the JSON must contain
        // a data object, and the selected field lists must be non-null for addAll to succeed.
        contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);
        if (pageindex == 1) {//正面
            img_field = contentBean.getData().getImg_field();//正面的图像数据
            text_field = contentBean.getData().getText_field();//正面的文字数据

        } else {//反面
            img_field = contentBean.getData().getImg_field_back();
            text_field = contentBean.getData().getText_field_back();
        }

        // Text fields go in first, then image fields. setPreview handles each kind in its own
        // loop, so this order only fixes the order of iteration.
        fieldBeens = new ArrayList<>();
        fieldBeens.addAll(text_field);//把所有的数据都加入到一个集合中，方便使用
        fieldBeens.addAll(img_field);
    }

    //定时器实现，为了在控件实例化以后进行处理，实现等比例编辑
    private void setViews() {
        //定时器，延迟一定的时间之后再执行控件的操作，等比例编辑
        final Timer timer = new Timer();
        // The 500 ms delay gives sticker_view1 time to be laid out, so getWidth and getHeight are
        // no longer 0. TimerTask runs off the UI thread, hence runOnUiThread. The timer ends with
        // its one task, and a fragment gone from its activity by then builds nothing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        double width = sticker_view1.getWidth()*1.0;
                        double height = sticker_view1.getHeight()*1.0;
                        setPreview(width, height, -1);
                    }
                });

            }
        }, 500);

      }

    /**
     * View pixels per template pixel. setPreview sets it, and the image callbacks, SetSize and
     * SetTextSize read it later; it stays 0 until setPreview runs.
     */
    private double scale;

    /**
     * 按控件的实际尺寸布置模板的背景、图片和文字
     *
     * @param currentWidth  控件当前宽度
     * @param currentHeight 控件当前高度
     * @param level         模板的层级
     */
    private void setPreview(double currentWidth, double currentHeight, int level) {
        Log.i("AAA", "setPreview: currentWidth=" + currentWidth + " currentHeight" + currentHeight + " level" + level);
        // 设备像素密度 = 该方向像素数量 / 该方向尺寸
        // 尺寸 = 像素数量 / 像素密度
        // ----------宽高------------
        scale = currentWidth / realWidth;
        Log.i("AAA", "setPreview: scale="+scale);
        //对模板的宽度和高度进行设置
        for (int i = 0; i < fieldBeens.size(); i++) {
            final Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            // field_type 0 marks an image field and style_level 0 marks the background. The
            // background goes into iv_background instead of becoming a sticker, which is why
            // sticker counts below are compared with fieldBeens.size() - 1.
            if (bean.getField_type() == 0) {//判断图像文字背景
                if (bean.getStyle_level() == 0) {//背景
                    ViewGroup.LayoutParams layoutParams = iv_background.getLayoutParams();
                    layoutParams.width = (int) currentWidth;
                    layoutParams.height = (int) ((float) (currentWidth/realWidth)*realHeight);
                    iv_background.setLayoutParams(layoutParams);
                    System.out.println("北京www:"+bean.getDefaultT());
                    showImage.show(bean.getDefaultT(),iv_background,false,false,0);
                    continue;
                }
                //动态创建一个子线程
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Bitmap bitmap = showImage.loadBitmap(bean.getDefaultT(),false,false,0);
                        //转为Drawable
                        Drawable drawable = new BitmapDrawable(bitmap);
                        final DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        drawableSticker.setId(bean.getStyle_level() + "");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sticker_view1.isScale = false;
                                sticker_view1.addSticker(drawableSticker);
                                // The position uses the field's template x and y times scale;
                                // SetSize later rebuilds the matrix from the same values and adds
                                // the size scaling.
                                sticker_view1.setStickerPositions(drawableSticker, (float) (bean.getX()*scale), (float) (bean.getY()*scale));
                                // setPreview itself runs on the UI thread and adds every text
                                // sticker synchronously, so they are all counted before any of
                                // these posted runnables runs. The last image to arrive brings the
                                // count to fieldBeens.size() - 1. Example: 2 text fields, 2 images
                                // and a background make 5 fields; the second image sticker makes
                                // the count 4 and triggers both resize passes.
                                if (sticker_view1.getAllSticker().size() == fieldBeens.size() - 1) {
                                    SetSize();
                                    SetTextSize();
                                }
                            }
                        });
                    }
                }.start();
            }
        }
        //文字
        for (int i = 0; i < fieldBeens.size(); i++) {
            Dis_setContent_Bean.DataBean.FieldBean bean = fieldBeens.get(i);
            if (bean.getField_type() == 1) {
                if (bean.getStyle_level() == level) {

                }
                // The sticker box is the field's template size times scale. Tag size and tag
                // position are stored on the sticker so SetTextSize can later rebuild its matrix
                // from them.
                final TextSticker sticker = new TextSticker(context, (int) (bean.getWidth()*scale), (int) (bean.getHeight()*scale));
                sticker.setText(bean.getDefaultT() + "");
                //全局修改字体大小
                sticker.setTagSize((float) (bean.getSize()*scale));
                //X,Y轴
                sticker.setTagX((float) (bean.getX()*scale));
                sticker.setTagY((float) (bean.getY()*scale));

                // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException
                // on one it cannot read, so each text field needs a readable color.
                sticker.setTextColor(Color.parseColor(bean.getColor()));//设置模板的颜色

                switch (bean.getAlignment()) {//2:中央对齐、3:右下对齐，其他为左上对齐
                    //左上对齐
                    case 1:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        break;
                    //中央对齐
                    case 2:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        break;
                    //右下对齐
                    case 3:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        break;
                    default:
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        break;
                }
                sticker.setFlippedHorizontally(false);//自定义设置左右翻转
                System.out.println("sdsds:"+(float) (bean.getSize()*scale));
                sticker.setMaxTextSize((float) (bean.getSize()*scale));//控件缩放，对文字影响（缩放大小）
                // Only the part of the font path after its last slash is used, looked up in the
                // local font cache; for a path ending in fonts/a.ttf that is a.ttf. A cached file
                // that fails to load is deleted and reported. A missing file only shows a toast,
                // and the sticker keeps its default typeface.
                if (!TextUtils.isEmpty(bean.getFont())) {//本地有字体保存，就直接加载字体文件
                    String font = bean.getFont();
                    String fileName = font.substring(font.lastIndexOf("/") + 1, font.length());
                    final File fontFile = new File(FileUtil.getFontCachePath() +
                            fileName);
                    if (fontFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(fontFile);
                            if (tf != null) {
                                sticker.setTypeface(tf);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "字体文件损坏,请重启模板", Toast.LENGTH_SHORT).show();
                            FileUtil.deleteFile(fontFile.getAbsolutePath());
                        }
                    } else {
                        Toast.makeText(context, "字体文件损坏", Toast.LENGTH_SHORT).show();
                    }
                }
                // Resizing after the typeface is set makes the measured text use the chosen font.
                sticker.resizeText();//手动改变文字的大小，边框和按键随之改变
                // The rotation is put on the sticker's current matrix before the sticker is added
                // and positioned.
                sticker.getMatrix().postRotate(bean.getRotation());//设置角度
                sticker_view1.addSticker(sticker);
                System.out.println("Position:"+(float) (bean.getY()*scale));
                sticker_view1.setStickerPositions(sticker, (float) (bean.getX()*scale), (float) (bean.getY()*scale));
                // With a single image field, taken to be the background, no image callback will
                // trigger the resize, so the text loop calls SetTextSize after its last sticker.
                // Example: 3 text fields and 1 background make 4 fields; the third text sticker
                // brings the count to 3.
                if (img_field.size() == 1 && sticker_view1.getAllSticker().size() == fieldBeens.size() - 1) {
                    SetTextSize();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those given to AlbumRequest in onViewClicked: 6 adds a new image
        // sticker, 9 replaces the selected image sticker.
        switch (requestCode) {
            case 6:
                //增加图片
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        System.out.println("Sdsds:"+source);
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Decoding runs on the worker thread, and only the sticker
                                    // creation and addition are posted back to the UI thread.
                                    final Bitmap bitmap = BitmapUtil.decodeFile(String.valueOf(source));
                                    final Drawable drawable = new BitmapDrawable(bitmap);
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                            sticker_view1.isScale = true;
                                            sticker_view1.addSticker(drawableSticker);
                                        }
                                    });

                                } catch (IOException e) {
                                    // When decoding fails, nothing is added and the error is only
                                    // printed.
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
            case 9:
                //替换图片
                MediaPicker.onMediaResult(resultCode, data, new Callback() {
                    @Override
                    public void onComplete(final File source) {
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Bitmap bitmap = BitmapUtil.decodeFile(String.valueOf(source));
                                    // The replacement is scaled to the selected sticker's size
                                    // times the display density; both sizes were saved in
                                    // onViewClicked before the picker opened. Example: a 200×100
                                    // sticker at density 3 gives a 600×300 bitmap.
                                    final Drawable drawable = resizeImage(bitmap,(int)(changWidth * density),(int)(changeHeith *density));
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sticker_view1.isScale = false;
                                            DrawableSticker drawableSticker = new DrawableSticker(drawable);
                                            sticker_view1.replace(drawableSticker);
                                            sticker_view1.invalidate();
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
     * Width and height of the image sticker chosen for replacement. They are recorded before the
     * picker opens and read when the result for request 9 arrives.
     */
    private float changWidth;
    private float changeHeith;
    private static final int SETSIZE=1113;
    /**
     * Handler on the looper of the thread that builds the fragment; a message whose what is
     * SETSIZE runs SetSize there, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETSIZE:
                    SetSize();
                    break;
            }
        }
    };

    @OnClick({R.id.tv_next2, R.id.tv_step2, R.id.tv_addText1, R.id.tv_addImage1, R.id.color_black, R.id.color_white, R.id.color_greendao, R.id.color_green, R.id.color_blue, R.id.color_red, R.id.color_orange, R.id.color_yellow, R.id.tv_replace1, R.id.iv_replace1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each color button recolors the selected sticker only when it is a TextSticker; a
            // null selection or an image sticker fails the instanceof test and nothing changes.
            // isflus is set before resizeText, and the canvas is redrawn afterwards.
            case R.id.color_orange:
                Sticker stickerOrange = sticker_view1.getCurrentSticker();
                if (stickerOrange instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerOrange;
                    textSticker.setTextColor(Color.parseColor("#F5A623"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_red:
                Sticker stickerRed = sticker_view1.getCurrentSticker();
                if (stickerRed instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerRed;
                    textSticker.setTextColor(Color.parseColor("#D0021B"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_yellow:
                Sticker stickerYellow = sticker_view1.getCurrentSticker();
                if (stickerYellow instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerYellow;
                    textSticker.setTextColor(Color.parseColor("#F8E71C"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_blue:
                System.out.println("click_blue");
                Sticker stickerBlue = sticker_view1.getCurrentSticker();
                if (stickerBlue instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerBlue;
                    textSticker.setTextColor(Color.parseColor("#4A90E2"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_green:
                Sticker stickerGreen = sticker_view1.getCurrentSticker();
                if (stickerGreen instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerGreen;
                    textSticker.setTextColor(Color.parseColor("#B8E986"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_greendao:
                Sticker stickerGreendao = sticker_view1.getCurrentSticker();
                if (stickerGreendao instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerGreendao;
                    textSticker.setTextColor(Color.parseColor("#50E3C2"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }
                break;
            case R.id.color_white:
                Sticker stickerWhite = sticker_view1.getCurrentSticker();
                if (stickerWhite instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerWhite;
                    textSticker.setTextColor(Color.parseColor("#FFFFFF"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }

                break;
            case R.id.color_black:
                Sticker stickerBlack = sticker_view1.getCurrentSticker();
                if (stickerBlack instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker)stickerBlack;
                    textSticker.setTextColor(Color.parseColor("#000000"));
                    textSticker.isflus = true;
                    textSticker.resizeText();
                    sticker_view1.invalidate();
                }

                break;
            case R.id.tv_next2:

                // Resets the static counter in Dis_Edit_Activity before broadcasting
                // complete_save_broadcast.
                Dis_Edit_Activity.count = 0;
                context.sendBroadcast(new Intent("complete_save_broadcast"));
                break;
            case R.id.tv_step2:
                context.finish();
                break;
            case R.id.tv_addText1:
                // The new sticker has TextSticker's default size, black centered text and a
                // maximum text size of 13. Posting through a Handler defers the add until the
                // current click has been handled.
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
                                     sticker_view1.addSticker(sticker);
                                     sticker_view1.invalidate();
                                 }
                             }
               );
                break;
            case R.id.tv_addImage1:
                // Request code 6 routes the picked file to the add-image branch of
                // onActivityResult; exactly one uncropped album picture is requested.
                MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 6)
                        .needCrop(false)//裁剪
                        .asSystem(false)//调用系统相册
                        .asSingle(true)//单张
                        .showCameraIndex(false)//显示拍照
                        .setCheckLimit(1)//最多选择图片数量
                        .showVideoContent(false)//显示视频
                        .limitVideoSize(0)//最大的视频大小
                        .build());
                break;
            case R.id.tv_replace1:
                // Edits the selected text sticker in a dialog seeded with its current text and the
                // cursor at the end; Cancel leaves it unchanged. The OK listener captures
                // currentSticker, so the edit goes to the sticker selected when the dialog opened.
                Sticker currentSticker = sticker_view1.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    final EditText inputServer = new EditText(context);
                    inputServer.setText(((TextSticker) currentSticker).getText());
                    inputServer.setSelection(((TextSticker) currentSticker).getText().length());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("修改文字内容").setView(inputServer).setNegativeButton(
                            "Cancel", null);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String s = inputServer.getText().toString();
                                    ((TextSticker) currentSticker).setText(s);
                                    ((TextSticker) currentSticker).resizeText();
                                    sticker_view1.replace(currentSticker);//替换文字
                                    sticker_view1.invalidate();
                                    dialog.dismiss();
                                }
                            });
                    builder.create();
                    builder.create().show();

                }
                break;

            case R.id.iv_replace1:
                Sticker selectedSticker = sticker_view1.getCurrentSticker();
                // Only image stickers can be replaced. Their current width and height are stored
                // for resizing the picked picture, and request code 9 asks for a single cropped
                // picture.
                if (selectedSticker instanceof DrawableSticker) {
                    changWidth = selectedSticker.getWidth();
                    changeHeith = selectedSticker.getHeight();
                    MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), 9)
                            .needCrop(true)
                            .asSystem(false)
                            .asSingle(true)
                            .showCameraIndex(false)
                            .setCheckLimit(1)
                            .showVideoContent(false)
                            .build());
                }
                break;
        }

    }
    //改变字体的大小后后刷新下控件的显示；
    private void SetTextSize() {
        // Rebuilds each text sticker's matrix from its stored tag values: the new matrix is only a
        // translation to tagX, tagY, and myTextsize is reset to the stored tag size before
        // resizeText. isScale is true only around that call, and image stickers are skipped.
        List<Sticker> allSticker = sticker_view1.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof TextSticker) {
                TextSticker textsicker = (TextSticker) allSticker.get(k);
                float tagX = textsicker.getTagX();
                float tagy = textsicker.getTagY();
                textsicker.isScale = true;
                textsicker.myTextsize = textsicker.getTagSize();
                Matrix matrix = new Matrix();
                System.out.println("textPosition:" + tagX + "，" + tagy);
                matrix.postTranslate(tagX, tagy);//平移
                textsicker.setMatrix(matrix);
                textsicker.resizeText(); //重新绘制文字
                textsicker.isScale = false;
            }
        }
    }
    //图片显示大小的总set方法
    private void SetSize() {
        // For each image sticker, finds the image fields whose style_level equals the sticker id
        // and sets a matrix that scales the drawable to the field's template size times scale,
        // then moves it to the field's scaled position. Example: a field 400 wide at scale 1.016
        // needs 406.4 pixels, so a drawable 800 wide gets scaleWidth 0.508. When several fields
        // share a style_level, the last in fieldBeens wins.
        List<Sticker> allSticker = sticker_view1.getAllSticker();
        for (int k = 0; k < allSticker.size(); k++) {
            if (allSticker.get(k) instanceof DrawableSticker) {
                DrawableSticker drawableSticke = (DrawableSticker)allSticker.get(k);
                String id = drawableSticke.getId();
                float width = drawableSticke.getWidth();
                float height = drawableSticke.getHeight();
                System.out.println("eeeeee原始大小:"+width+","+height);
                sticker_view1.isScale = true;
                for (int p = 0; p < fieldBeens.size(); p++) {
                    if (id.equals("" + fieldBeens.get(p).getStyle_level()) && fieldBeens.get(p).getField_type() == 0) {
                        float newWidth = (float) (fieldBeens.get(p).getWidth()*scale);
                        float newHeight = (float) (fieldBeens.get(p).getHeight()*scale);
                        // 计算缩放比例
                        float scaleWidth = newWidth / width;
                        float scaleHeight = newHeight / height;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        matrix.postTranslate((float) (fieldBeens.get(p).getX()*scale), (float) (fieldBeens.get(p).getY()*scale));
                        drawableSticke.setMatrix(matrix);
                    }
                }
            }
        }
    }

    //保存图像 realWidth realHeight
    public File save(long time) {
        // Passes realWidth and realHeight so the export uses the template's pixel size rather than
        // the on-screen size of the view. When no file could be created, a toast is shown and null
        // is returned.
        File file = FileUtil.getNewFile(context, "招财火设计制作", time);
        if (file != null) {
            sticker_view1.save(file,realWidth,realHeight);
            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
        }
        return file;
    }
    //缩放图片，将图片缩放到相应的大小
    public Drawable resizeImage(Bitmap bitmap, int w, int h) {
        // Scales each axis on its own to exactly w by h with filtering, so the aspect ratio
        // changes whenever w/h differs from the source's. Example: 1000×500 to 300×300 gives
        // factors 0.3 and 0.6.
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

}
