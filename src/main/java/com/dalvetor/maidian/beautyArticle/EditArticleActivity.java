/*
 * Lets a store owner build or edit one piece of store content as an ordered list of cells (an
 * image with paragraph styling, a coupon, a contact card and a description) shown in a
 * RecyclerView through ShopAdapter. In create mode the album picker opens at once; the picked
 * images are uploaded with tokens from a token endpoint and Qiniu's UploadManager, and each
 * becomes an image cell in TotalList. In edit mode the saved content is fetched and parsed back
 * into the same cell list. Most screen updates go through the Handler: message 1 rebuilds the
 * adapter around TotalList, and other codes append default cells or refresh rows. Finish, save and
 * preview serialise the list with Gson and post it to a create or update endpoint. The static
 * flags, together with AlbumActivity.FINISH and BACK, decide in onStart whether returning from the
 * picker closes this screen.
 */
package com.dalvetor.maidian.beautyArticle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.beautyArticle.adapter.ShopAdapter;
import com.dalvetor.maidian.beautyArticle.bean.CouponBean;
import com.dalvetor.maidian.beautyArticle.bean.CreatBean;
import com.dalvetor.maidian.beautyArticle.bean.DeliveryBean;
import com.dalvetor.maidian.beautyArticle.bean.DescriptBean;
import com.dalvetor.maidian.beautyArticle.bean.ShopBean;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.common.util.AlertdiagUtil;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.callback.Callback;
import com.tk.mediapicker.request.AlbumRequest;
import com.tk.mediapicker.ui.activity.AlbumActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美文
 */
public class EditArticleActivity extends AppCompatActivity implements View.OnClickListener, AlertdiagUtil.OnAlertDiagListener {
    /**
     * Path of the Camera folder under the public DCIM directory, computed once when the class
     * loads.
     */
    public static final String IMAGE_SAVE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
    public static final String   IMAGE_URI = "iamge_uri";
    /**
     * Upper bound on how many images the picker lets the user select in create mode.
     */
    public static final int      MAX_PIC_NUM        = 9;
    /**
     * REQ_CODE_CAMERA only logs mCameraImageUri, REQ_CODE_CROPPhOTO only reads the bitmap extra,
     * and REQ_CODE_GALLERY can end onActivityResult early; none of them adds a cell.
     */
    public static final int REQ_CODE_CAMERA = 203;
    public static final int REQ_CODE_CROPPhOTO = 204;
    public static final int REQ_CODE_GALLERY     = 201;
    public static final int NO_LIST_DATA = 205;
    /**
     * The single list of cells; handler message 1 builds ShopAdapter over it, and every append
     * elsewhere is followed by a notify call or a rebuild so that the new row appears.
     */
    public List<ShopBean> TotalList = new ArrayList<>();
    @BindView(R.id.article_list)
    RecyclerView articleList;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    public Uri mCameraImageUri;
    /**
     * Static, so the flag outlives this instance; it is cleared each time a picker batch
     * completes.
     */
    public static boolean isADD = false;
    /**
     * Static flag set to true when the adapter is first built. In create mode onStart reads it to
     * tell a back press out of the first picker (close this screen) from one made after content
     * exists (stay).
     */
    public static boolean isFInish = false;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_baocun)
    RelativeLayout rl_baocun;
    @BindView(R.id.iv_prview)
    ImageView iv_prview;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tv_article_title)
    TextView tv_article_title;
    private String store_id;
    private String content_id;
    @BindView(R.id.ll_total_title)
    LinearLayout ll_total_title;
    @BindView(R.id.loading_video)
    RelativeLayout loading_video;
    private ShopAdapter shopAdapter;
    /**
     * Static flag set from the edit extra. It makes finish and save call update instead of create,
     * and it stops onStart from closing the screen on AlbumActivity.BACK.
     */
    public static boolean isEdit = false;
    /**
     * Holds the most recent background thread that started an upload; each new batch replaces it.
     */
    private Thread newThread;
    /**
     * Files of the current multi-select batch, read by the background thread that requests upload
     * tokens.
     */
    private ArrayList<File> mList = new ArrayList<>();
    private String titledes = "";
    /**
     * Selects the dialog mode in showAlertdiag: 1 is a digits-only price editor with four
     * characters, and any other value is a text editor with 50 characters. The title row sets it
     * to 0.
     */
    private int AlertStatus = 0;
    /**
     * Chooses the branch in EditPicture: true appends a new image cell (set by
     * Constant.HANDLER_Image), and false replaces the image of the row at EditPosition (set by
     * message 1245).
     */
    private boolean AddImageForStore = false;
    private SharedPreferences sp;
    private String bf_id;
    private View headview;
    private int morenh;
    private int morenw;
    /**
     * Price string loaded by getContent and copied into tv_price.
     */
    private String price;
    private int xiugaih;
    private int xiugaiw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article);
        ButterKnife.bind(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter intentFilter = new IntentFilter();
        // Lets another screen close this one by sending this action; the receiver is unregistered
        // in onDestroy.
        intentFilter.addAction("abdroid.finsh.bf");
        registerReceiver(mBroadcastReciver, intentFilter);
        rl_finish.setOnClickListener(this);
        rl_baocun.setOnClickListener(this);
        // Registers this activity's onCompleted as the listener of a new AlertdiagUtil instance.
        new AlertdiagUtil().setOnAlertDiagListener(this);
        iv_prview.setOnClickListener(this);
        // The price row and the price text both open keybordActivity with request code 388. The
        // amount it returns is padded to two decimals in onActivityResult.
        ll_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleActivity.this, keybordActivity.class);
                startActivityForResult(intent, 388);
            }
        });
        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleActivity.this, keybordActivity.class);
                startActivityForResult(intent, 388);
            }
        });
        // AlertStatus 0 puts the dialog in text mode, so the title is edited as plain text of up
        // to 50 characters.
        ll_total_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertStatus = 0;
                showAlertdiag(EditArticleActivity.this, tv_article_title, "修改商品名称");
            }
        });
        // The select extra is only stored in currentstatus; the edit extra decides which of the
        // two start-up paths runs.
        boolean edit = getIntent().getBooleanExtra("edit", false);
        currentstatus = getIntent().getBooleanExtra("select", false);
        // Resetting isFInish lets onStart close this screen if the user backs out of the picker
        // before any image cell has been built.
        if (!edit) {
            store_id = getIntent().getStringExtra("store_id");
            isEdit = false;
            EditArticleActivity.isFInish = false;
            // Request code 13 is matched in onActivityResult, which uploads every picked file. The
            // limit of 9 is MAX_PIC_NUM.
            MediaPicker.startRequest(new AlbumRequest.Builder(EditArticleActivity.this, 13)
                    .needCrop(true)//是否需要裁剪
                    .asSystem(false)//是否需要系统裁剪
                    .asSingle(false)//是否只显示图片（包括拍摄图片），这样会返回[File]类型，不设此项默认[List<File>]
                    .showCameraIndex(false)//是否需要显示拍照控件，设置false时不显示，默认是显示
                    .setCheckLimit(MAX_PIC_NUM)//最大选择数量
                    .showVideoContent(false)//是否显示视频采集
                    .limitVideoSize(0)
                    .build());
            Toast.makeText(getBaseContext(), "请选择图片", Toast.LENGTH_SHORT).show();
        } else {
            // The overlay stays visible until handler message 1 builds the adapter from the parsed
            // content.
            isEdit = true;
            store_id = getIntent().getStringExtra("store_id");
            content_id = getIntent().getStringExtra("content_id");
            loading_video.setVisibility(View.VISIBLE);
            getContent(store_id, content_id);
        }
        // The store fields this call fills become the defaults of a contact cell added later
        // through Constant.HANDLER_DeliveryInfo.
        getOwnerInfo();
    }

    /**
     * Store avatar URL, mobile, name and description, written by getOwnerInfo when its response
     * arrives.
     */
    private String img;
    private String moblie;
    private String name;
    private String store_desc;

    /**
     * Posts the uid from default preferences ("" when none is stored), type 1 and store_id. Only a
     * status of 200 fills the store fields; any other status or a JSON error leaves them as they
     * were, without any message to the user.
     */
    private void getOwnerInfo() {
        String url = "https://shop.app-backend.example/shop/findOneShopStore/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uid",sp.getString("uid",""))
                .addParams("type","1")
                .addParams("store_id",store_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        String data = new String(response);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("status") == 200) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONObject store = object.getJSONObject("store");
                                img = store.getString("img");
                                moblie = store.getString("mobile");
                                name = store.getString("name");
                                store_desc = store.getString("store_desc");
                                // Only create mode sets a hint here, because in edit mode
                                // getContent fills the title from the saved content.
                                if (!isEdit){
                                    tv_article_title.setHint("新商品");
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Fetches saved content and rebuilds TotalList from it, then sends message 1 so the adapter is
     * created over the rebuilt list. Price and title go straight into their TextViews.
     */
    private void getContent(String store_id, String content_id) {
        String url = "https://shop.app-backend.example/shop/findOneContent/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uid",sp.getString("uid",""))
                .addParams("store_id", store_id)
                .addParams("content_id", content_id)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCodeArticle-------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String content = data.getString("content");
                                String content_desc = data.getString("content_desc");
                                price = data.getString("price");
                                // An empty saved title shows the default hint rather than setting
                                // empty text.
                                if (TextUtils.isEmpty(content_desc)){
                                    tv_article_title.setHint("新商品");
                                }else{
                                    tv_article_title.setText(content_desc);
                                }
                                tv_price.setText(""+price);
                                // Clearing first keeps a repeated load from duplicating rows.
                                TotalList.clear();
                                // The content field is itself JSON text holding an array of cells,
                                // so it is parsed a second time here.
                                JSONArray jsonArray = new JSONArray(content);
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    ShopBean shopBean = new ShopBean();
                                    JSONObject cell = jsonArray.getJSONObject(k);
                                    int cellType = cell.getInt("cellType");
                                    shopBean.cellType = cellType;
                                    // cellType 0 is an image cell with size, url and paragraph
                                    // style, 1 a coupon, 2 a contact card and 3 a description.
                                    // These are the same codes the Handler uses when it adds
                                    // default cells.
                                    if (cellType == 0) {
                                        CreatBean creatBean = new CreatBean();
                                        JSONObject object = cell.getJSONObject("object");
                                        creatBean.w = object.getString("w");
                                        creatBean.h = object.getString("h");
                                        creatBean.url = object.getString("url");
                                        JSONObject para = object.getJSONObject("para");
                                        CreatBean.Para paragraph = new CreatBean.Para();
                                        paragraph.text = para.getString("text");
                                        paragraph.color = para.getString("color");
                                        paragraph.align = para.getString("align");
                                        paragraph.slope = para.getString("slope");
                                        paragraph.thickness = para.getString("thickness");
                                        paragraph.size = para.getString("size");
                                        creatBean.para = paragraph;
                                        shopBean.object = creatBean;
                                    } else if (cellType == 1) {
                                        CouponBean couponBean = new CouponBean();
                                        JSONObject object = cell.getJSONObject("object");
                                        couponBean.coupon_down = object.getString("coupon_down");
                                        couponBean.coupon_up = object.getString("coupon_up");
                                        couponBean.money = object.getString("money");
                                        shopBean.object = couponBean;
                                    } else if (cellType == 2) {
                                        DeliveryBean deliveryBean = new DeliveryBean();
                                        JSONObject object = cell.getJSONObject("object");
                                        deliveryBean.wx = object.getString("wx");
                                        deliveryBean.phone = object.getString("phone");
                                        deliveryBean.nick = object.getString("nick");

                                        deliveryBean.descript = object.getString("descript");
                                        deliveryBean.url = object.getString("url");
                                        shopBean.object = deliveryBean;
                                    } else if (cellType == 3) {
                                        DescriptBean descriptBean = new DescriptBean();
                                        JSONObject object = cell.getJSONObject("object");
                                        descriptBean.desc_name = object.getString("desc_name");
                                        descriptBean.desc = object.getString("desc");
                                       descriptBean.url = object.getString("url");
                                        shopBean.object = descriptBean;
                                    }
                                    // A cell with any other cellType is still added, with its
                                    // object left unset.
                                    TotalList.add(shopBean);
                                }
                                System.out.println("dsdsd:"+TotalList.size());
                                // Reached only after every cell parsed. On a JSONException this
                                // message is not sent, so the loading overlay shown in onCreate
                                // stays visible.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Final image URLs returned by the batch token request, indexed in the same order as the
     * picked files.
     */
    private JSONArray uri = new JSONArray();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("sdsdsdsdadada12345y:"+requestCode);
        // Only reads the bitmap bytes and prints; nothing is added to or changed in the list.
        if (requestCode == REQ_CODE_CROPPhOTO) {

            Log.e("REQ_CODE_CROPPhOTO", "REQ_CODE_CROPPhOTO");
            byte[] b = data.getByteArrayExtra("bitmap");

            if (b != null) {
                System.out.println("Dfsfsd");

            }

        }
        switch (requestCode) {
            case REQ_CODE_CAMERA:
                Log.d("CardAd", "mCameraImageUri:" + mCameraImageUri);
                break;
            case REQ_CODE_GALLERY:
                // A gallery result with no data URI returns here, skipping every check below it.
                if (data != null) {
                    Uri localUri = data.getData();
                    if (localUri == null) {
                        return;
                    }
                }
                break;

        }
        // Result code 1023 is handled whatever the request code. The returned Para replaces the
        // paragraph style of the row at positoin (0 when missing), and the cast assumes that row
        // is an image cell.
        if (resultCode == 1023  && data != null) {
            CreatBean.Para para = (CreatBean.Para) data.getSerializableExtra("return");
            int positoin = data.getIntExtra("positoin", 0);
            List<ShopBean> list = shopAdapter.getList();
            ShopBean shopBean = list.get(positoin);
            CreatBean creatBean = (CreatBean) shopBean.object;
            creatBean.para = para;
            shopAdapter.notifyItemChanged(positoin);
        }
        switch (requestCode) {
            // Code 4 is the single-select picker started by Constant.HANDLER_Image or message
            // 1245; FriendCallBack passes the file to EditPicture together with EditPosition.
            case 4:
                //单选返回 File 多选返回 List<File>
                MediaPicker.onMediaResult(resultCode, data, new FriendCallBack());
                break;
            // Code 13 is the multi-select picker from onCreate; depending on what the picker
            // returns, one of the two callbacks below runs.
            case 13:
                MediaPicker.onMediaResult(resultCode, data, new Callback() {

                    @Override
                    public void onComplete(final List<File> sourceList) {
                        isADD = false;
                        // Cleared and refilled so the background thread uploads only this batch.
                        mList.clear();
                        loading_video.setVisibility(View.VISIBLE);
                        mList.addAll(sourceList);
                        // The batch token request and the cell building run off the main thread;
                        // message 1 rebuilds the adapter once every upload has completed.
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getQiNiuInfo(mList);
                            }
                        });
                        newThread.start();
                    }

                    @Override
                    public void onComplete(final File source) {
                       System.out.println("Sdsds:"+source);
                        isADD = false;
                        loading_video.setVisibility(View.VISIBLE);
                        newThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh cell is filled in and appended by SendQiNIuPicture once
                                // its token arrives.
                                ShopBean shopBean = new ShopBean();
                                SendQiNIuPicture(source,shopBean);
                            }
                        });
                        newThread.start();

                    }
                });
                break;
            // Pads the keypad amount to two decimals. For example, 12 becomes 12.00, 12.5 becomes
            // 12.50 and 12.55 is kept. For 12. the split drops the trailing empty part, leaving
            // length 1, so it becomes 12.00. An empty amount leaves the price unchanged.
            case 388:
                if (data != null) {
                    String money_number = data.getStringExtra("money_number");
                    if (!TextUtils.isEmpty(money_number)) {
                        if (money_number.contains(".")) {
                            String[] split = money_number.split("\\.");
                            if (split.length == 2) {
                                if (split[1].length() == 1) {
                                    money_number = money_number + "0";
                                    tv_price.setText(money_number);
                                } else {
                                    tv_price.setText(money_number);
                                }

                            } else {
                                money_number = money_number + "00";
                                tv_price.setText(money_number);
                            }
                        } else {
                            money_number = money_number + ".00";
                            tv_price.setText(money_number);
                        }
                    }

                }
                break;
        }
    }


    /**
     * Runs on the main thread and receives messages from this activity and from ShopAdapter, which
     * is given this handler. Each code either rebuilds the adapter, appends a default cell, starts
     * the picker or refreshes rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Builds a new adapter over TotalList each time, so this code serves both the
                // first load and the end of every upload batch. Setting isFInish stops onStart
                // from closing the screen on a later back press from the picker.
                case 1:
                    loading_video.setVisibility(View.GONE);
                    isFInish = true;
                    articleList.setLayoutManager(new LinearLayoutManager(EditArticleActivity.this));
                    shopAdapter = new ShopAdapter(EditArticleActivity.this, TotalList, handler);
                    articleList.setAdapter(shopAdapter);
                    break;
                // Appends a coupon cell with money 10 and empty bounds, announces the insertion,
                // then schedules a full refresh 300 ms later through message 12346.
                case Constant.HANDLER_Coupon:
                    ShopBean shopBean = new ShopBean();
                    shopBean.cellType = 1;
                    CouponBean couponBean = new CouponBean();
                    couponBean.coupon_up = "";
                    couponBean.coupon_down = "";
                    couponBean.money = "10";
                    shopBean.object = couponBean;
                    TotalList.add(shopBean);
                    shopAdapter.notifyItemInserted(TotalList.size() - 1);
                    handler.sendEmptyMessageDelayed(12346, 300);
                    break;
                // The contact cell copies the store fields from getOwnerInfo and falls back to a
                // default avatar URL when no store image was returned.
                case Constant.HANDLER_DeliveryInfo:
                    ShopBean shopBeanDelivery = new ShopBean();
                    DeliveryBean deliveryBean = new DeliveryBean();
                    if (TextUtils.isEmpty(img)) {
                        deliveryBean.url = "https://static.app-backend.example/v1.1/store/avatar_default.png";
                    }else{
                        deliveryBean.url =""+img;
                    }
                    deliveryBean.descript =""+store_desc;
                    deliveryBean.nick =""+name;
                    deliveryBean.phone =""+moblie;
                    deliveryBean.wx ="";
                    shopBeanDelivery.cellType = 2;
                    shopBeanDelivery.object = deliveryBean;
                    TotalList.add(shopBeanDelivery);
                    shopAdapter.notifyItemInserted(TotalList.size() - 1);
                    handler.sendEmptyMessageDelayed(12346, 300);
                    break;
                // The description cell starts with desc 0.00, an empty name and a default image
                // URL.
                case Constant.HANDLER_Description:
                    DescriptBean descriptBean = new DescriptBean();
                    descriptBean.desc = "0.00";
                    descriptBean.desc_name = "";
                    descriptBean.url="https://static.app-backend.example/v1.1/store/store_default.png";
                    ShopBean shopBeanDescript = new ShopBean();
                    shopBeanDescript.cellType = 3;
                    shopBeanDescript.object = descriptBean;
                    TotalList.add(shopBeanDescript);
                    shopAdapter.notifyItemInserted(TotalList.size() - 1);
                    handler.sendEmptyMessageDelayed(12346, 300);
                    break;
                // The delayed full refresh that follows each inserted default cell.
                case 12346:
                    shopAdapter.notifyDataSetChanged();
                    break;
                // Append mode: one image with no crop and no camera entry, returned under request
                // code 4.
                case Constant.HANDLER_Image:
                    AddImageForStore = true;
                    MediaPicker.startRequest(new AlbumRequest.Builder(EditArticleActivity.this, 4)
                            .needCrop(false)
                            .asSystem(false)
                            .asSingle(true)
                            .showCameraIndex(false)
                            .setCheckLimit(1)
                            .showVideoContent(false)
                            .build());
                    break;
                // Sent when an appended image has finished uploading; the cell was already at the
                // end of TotalList, so only that position is announced.
                case 230:
                    loading_video.setVisibility(View.GONE);
                    shopAdapter.notifyItemInserted(TotalList.size() - 1);
                    break;
                case 1234655:
                    articleList.scrollToPosition(0);
                    break;
                // Replace mode: arg1 is the row whose image will be swapped, and the picker shows
                // a camera entry.
                case 1245:
                    AddImageForStore = false;
                    EditPosition = msg.arg1;
                    MediaPicker.startRequest(new AlbumRequest.Builder(EditArticleActivity.this, 4)
                            .needCrop(false)
                            .asSystem(false)
                            .asSingle(true)
                            .showCameraIndex(true)
                            .setCheckLimit(1)
                            .showVideoContent(false)
                            .build());
                    break;
                // Sent when a replacement upload finishes; only the edited row is redrawn.
                case 987:
                    loading_video.setVisibility(View.GONE);
                    shopAdapter.notifyItemChanged(EditPosition);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Row chosen through message 1245; read when the picked file comes back, to know which cell to
     * update.
     */
    private int EditPosition;
    /**
     * Closes this screen when the close action registered in onCreate arrives.
     */
    private BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("abdroid.finsh.bf".equals(intent.getAction())) {
                EditArticleActivity.this.finish();
            }
        }
    };


    /**
     * Pads every item by space pixels on the left, right and bottom. With space 10, adjacent rows
     * are 10 px apart and the first row also has 10 px above it.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    /**
     * Set after a successful create with preview, which also stores the returned content_id. The
     * next finish, save or preview then updates that content instead of creating it a second time;
     * finish and save reset it.
     */
    private boolean isCreat = false;

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReciver);
        super.onDestroy();
    }

    /**
     * Finish and save do the same work: serialise the adapter list with Gson, then create or
     * update, then broadcast and close. The request is asynchronous and the screen closes without
     * waiting for the answer. Before the rows have loaded (no adapter yet) a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (shopAdapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_finish://完成点击
                List<ShopBean> list = shopAdapter.getList();
                Gson gson = new Gson();
                String s = gson.toJson(list);
                if (isEdit) {
                    EdieStoreContent(s, list, false);
                } else {
                    if (isCreat) {
                        isCreat = false;
                        EdieStoreContent(s, list, false);
                    } else {
                        CreatStoreContent(s, list, false);
                    }
                }
                sendBroadcast(new Intent("abdroid.updata.webview.data"));
                finish();
                break;
            case R.id.rl_baocun://保存点击
                List<ShopBean> listBaocun = shopAdapter.getList();
                Gson gsonBaocun = new Gson();
                String sBaocun = gsonBaocun.toJson(listBaocun);
                if (isEdit) {
                    EdieStoreContent(sBaocun, listBaocun, false);
                } else {
                    if (isCreat) {
                        isCreat = false;
                        EdieStoreContent(sBaocun, listBaocun, false);
                    } else {
                        CreatStoreContent(sBaocun, listBaocun, false);
                    }
                }
                sendBroadcast(new Intent("abdroid.updata.webview.data"));
                finish();
                break;
            // Preview does not close the screen. It updates when the content already exists (edit
            // mode or after an earlier preview create) and creates it otherwise; the preview page
            // opens from the response.
            case R.id.iv_prview:
                List<ShopBean> listPreview = shopAdapter.getList();
                Gson gsonPreview = new Gson();
                String sPreview = gsonPreview.toJson(listPreview);
                if (isEdit || isCreat) {
                    EdieStoreContent(sPreview, listPreview, true);
                } else {
                    CreatStoreContent(sPreview, listPreview, true);
                }
                 sendBroadcast(new Intent(Constant.BroadcastReceiver_WebviewAction));
                break;
        }
    }

    /**
     * URL of the first image cell found by the latest create or update call; a list with no image
     * cell leaves the previous value in place.
     */
    private String firstImageUrl = "";

    /**
     * Sends the serialised cells, the displayed price and title, and the first image URL to the
     * create endpoint. Only a preview uses the response: it keeps the new content_id, sets isCreat
     * and opens the preview page built from the returned ids.
     */
    private void CreatStoreContent(String s, List<ShopBean> list, final boolean isprevee) {
        System.out.println("sdsds:chuangjian");
        for (int k = 0; k < list.size(); k++) {
            ShopBean shopBean = list.get(k);
            if (shopBean.cellType == 0) {
                CreatBean creatBean = (CreatBean) shopBean.object;
                firstImageUrl = creatBean.url;
                break;
            }
        }
        // isEmpty also matches null, so an image cell with no url sends "" instead of null.
        if (TextUtils.isEmpty(firstImageUrl)) {
            firstImageUrl = "";
        }
        String url = "https://shop.app-backend.example/shop/createContent/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uid",sp.getString("uid",""))
                .addParams("store_id", store_id)
                .addParams("store_content", s)
                .addParams("price", tv_price.getText() + "")
                .addParams("content_desc", tv_article_title.getText() + "")
                .addParams("first_img", firstImageUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 200) {
                                // Finish and save ignore the response, since the screen has
                                // already closed.
                                if (isprevee){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    content_id = data.getString("content_id");
                                    String store_id = data.getString("store_id");
                                    isCreat = true;
                                    Intent intent = new Intent(getBaseContext(), MDWebActivity.class);
                                    intent.putExtra("webUrl", "https://h5.app-backend.example/store/list/?vl=1&contentId="+content_id+"&storeId="+store_id);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Same request as CreatStoreContent plus content_id, sent to the update endpoint. On a preview
     * it opens the page built from the ids in the response.
     */
    private void EdieStoreContent(String s, List<ShopBean> list, final boolean ispreve) {
        System.out.println("sdsds:bianji    ");
        for (int k = 0; k < list.size(); k++) {
            ShopBean shopBean = list.get(k);
            if (shopBean.cellType == 0) {
                CreatBean creatBean = (CreatBean) shopBean.object;
                firstImageUrl = creatBean.url;
                break;
            }
        }
        if (TextUtils.isEmpty(firstImageUrl)) {
            firstImageUrl = "";
        }
        System.out.println("dsdsd:" + tv_article_title.getText());
        String url = "https://shop.app-backend.example/shop/updateContent/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uid",sp.getString("uid",""))
                .addParams("store_id", store_id)
                .addParams("store_content", s)
                .addParams("price", tv_price.getText() + "")
                .addParams("content_id", content_id)
                .addParams("content_desc", tv_article_title.getText() + "")
                .addParams("first_img", firstImageUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 200) {
                                if (ispreve){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // These locals shadow the fields, so the stored content_id and
                                    // store_id are not changed here.
                                    String content_id = data.getString("content_id");
                                    String store_id = data.getString("store_id");
                                    Intent intent = new Intent(getBaseContext(), MDWebActivity.class);
                                    intent.putExtra("webUrl", "https://h5.app-backend.example/store/list/?vl=1&contentId="+content_id+"&storeId="+store_id);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Value of the select extra read in onCreate.
     */
    private boolean currentstatus;

    @Override
    public void onStart() {
        super.onStart();
        if (AlbumActivity.FINISH) {
            AlbumActivity.FINISH = false;
            finish();
        }

        if (!isEdit) {
            if (AlbumActivity.BACK){
                if (!EditArticleActivity.isFInish) {
                    AlbumActivity.BACK = false;
                    finish();
                }
            }
        }else{
            AlbumActivity.BACK = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCompleted(TextView tv) {
        switch (tv.getId()) {
            case R.id.tv_article_title:
                if (TextUtils.isEmpty(tv_article_title.getText())) {
                    tv_article_title.setHint("请输入商品名称");
                }
                break;
        }
    }

    /**
     * Asks for a single upload token, then decodes the file to read its width and height. It
     * appends an image cell using the URL from the response and uploads the file under the
     * returned key. Message 1 is sent when the upload completes, whatever responseInfo reports.
     */
    public void SendQiNIuPicture(final File file,final ShopBean shopBean) {
        String url = "https://api.app-backend.example/api/create/token/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("policy", "KSY_AUDIO")
                .addParams("origin", "CUSTOMER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        String data = new String(response);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());
                            if (jsonObject.getInt("status") == 200) {
                                final String token = jsonObject.getString("info");
                                final String key = jsonObject.getString("key");
                                final String url = jsonObject.getString("url");
                                Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                CreatBean creatBean = new CreatBean();
                                CreatBean.Para para = new CreatBean.Para();
                                para.text = "";
                                para.thickness = "";
                                para.size = "";
                                para.slope = "";
                                para.align = "";
                                para.color = "";
                                creatBean.para = para;
                                creatBean.w = String.valueOf(bm.getWidth());
                                creatBean.h = String.valueOf(bm.getHeight());
                                creatBean.url = url;
                                creatBean.type = 0;
                                shopBean.cellType = 0;
                                shopBean.object = creatBean;
                                // The cell is added before the upload starts, so its url is the
                                // location the response gives for the key, not a confirmed result.
                                TotalList.add(shopBean);
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(file, key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                        Log.i("qiniu_key---", "" + responseInfo);
                                        handler.sendEmptyMessage(1);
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
     * Used only for request code 4, which is single-select, so only the single-file callback does
     * work.
     */
    private class FriendCallBack implements Callback {

        @Override
        public void onComplete(List<File> sourceList) {

        }

        @Override
        public void onComplete(File source) {
            System.out.println("dsdsf:wr343434");
            // The overlay is hidden again by message 230 or 987 once the upload finishes.
            loading_video.setVisibility(View.VISIBLE);
            EditPicture(source,EditPosition);
        }
    }

    //上传图片后追加新图片，或替换指定位置条目的图片
    public void EditPicture(final File file, final int position) {
        final String url = "https://api.app-backend.example/api/create/token/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("policy", "KSY_AUDIO")
                .addParams("origin", "CUSTOMER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("statusCode-------" + response);
                        String data = new String(response);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Log.i("status---", jsonObject.getInt("status") + jsonObject.toString());
                            if (jsonObject.getInt("status") == 200) {
                                final String token = jsonObject.getString("info");
                                final String key = jsonObject.getString("key");
                                final String url = jsonObject.getString("url");
                                Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                // Append mode builds a new image cell from the picked file's size
                                // and the returned URL, and message 230 announces it after upload.
                                if (AddImageForStore) {
                                    ShopBean shopBean = new ShopBean();
                                    CreatBean creatBean = new CreatBean();
                                    CreatBean.Para para = new CreatBean.Para();
                                    para.text = "";
                                    para.thickness = "";
                                    para.size = "";
                                    para.slope = "";
                                    para.align = "";
                                    para.color = "";
                                    creatBean.w = String.valueOf(bm.getWidth());
                                    creatBean.h = String.valueOf(bm.getHeight());
                                    creatBean.url = url;
                                    creatBean.type = 0;
                                    creatBean.para = para;
                                    shopBean.cellType = 0;
                                    shopBean.object = creatBean;
                                    TotalList.add(shopBean);
                                    UploadManager uploadManager = new UploadManager();
                                    uploadManager.put(file, key, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                            Log.i("qiniu_key---", "" + responseInfo);
                                            handler.sendEmptyMessage(230);
                                        }
                                    }, null);

                                } else {
                                    // Replace mode reads TotalList at position, so position must
                                    // be a valid index. Image cells also get the new size; contact
                                    // and description cells change only their url. A coupon row
                                    // changes nothing, but the file is still uploaded.
                                    ShopBean shopBean = TotalList.get(position);
                                    if (shopBean.cellType == 0) {
                                        CreatBean creatBean = (CreatBean) shopBean.object;
                                        creatBean.w = String.valueOf(bm.getWidth());
                                        creatBean.h = String.valueOf(bm.getHeight());
                                        creatBean.url = url;
                                    }else if(shopBean.cellType == 2){
                                        DeliveryBean deliveryBean = (DeliveryBean) shopBean.object;
                                        deliveryBean.url = url;
                                    }else if(shopBean.cellType == 3){
                                        DescriptBean descriptBean = (DescriptBean) shopBean.object;
                                        descriptBean.url = url;
                                    }
                                    UploadManager uploadManager = new UploadManager();
                                    uploadManager.put(file, key, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                            Log.i("qiniu_key---", "" + responseInfo);
                                            handler.sendEmptyMessage(987);
                                        }
                                    }, null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a single-field dialog that edits tv in place. In price mode, e.g. 12.50 is parsed to
     * 12.5 and truncated to 12 for editing, then confirmed back as 12.00. In text mode the title
     * is copied as is.
     */
    private void showAlertdiag(final Activity context, final TextView tv, String title) {
        final EditText et = new EditText(context);
        et.setText(tv.getText());
        CharSequence text = et.getText();
        if (AlertStatus == 1) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            int amount = (int) Double.parseDouble("" + tv.getText());
            String value = "" + amount;
            et.setText(value);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setText(tv.getText().toString());
        }
        // Forces the soft keyboard open for the new field.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // An EditText's text is an Editable, which is Spannable, so the cursor is moved to the end
        // of the prefilled text.
        if (text instanceof Spannable) {
            System.out.println("sddsd0998");
            Spannable spanText = (Spannable) text;
            System.out.println("dsdsd2334:" + et.getText().length());
            et.setSelection(et.getText().length());
        }
        if (AlertStatus == 1) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence temp = s;
                int leng = temp.length();
                int result = 20 - leng;
            }
        });
        // The positive button is labelled as cancel and only hides the keyboard; the negative
        // button set below is labelled as confirm and applies the input.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setView(et)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                }).create();
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                String input = et.getText().toString();
                if (AlertStatus == 1) {
                 // An empty price is rejected with a toast and the old text is kept.
                 if (TextUtils.isEmpty(input)) {
                        Toast.makeText(getBaseContext(), "商品价格不能为0", Toast.LENGTH_SHORT).show();
                        tv.setText("" + tv.getText());
                    } else {
                     // Formats the digits to two decimals, e.g. 0012 becomes 12.00. A value that
                     // formats to 0.00, such as 0, is rejected like an empty one.
                     DecimalFormat df = new DecimalFormat("0.00");
                     String newp= df.format(new BigDecimal(input));
                        if (newp.equals("0.00")){
                            Toast.makeText(getBaseContext(), "商品价格不能为0", Toast.LENGTH_SHORT).show();
                            tv.setText("" + tv.getText());
                        }else{
                            tv.setText(newp);
                        }
                    }
                } else {
                    // Empty title text is accepted, and the hint shows in its place.
                    if (TextUtils.isEmpty(input)) {
                        tv.setText(input);
                        tv_article_title.setHint("请输入商品名称");
                    } else {
                        tv.setText(input);
                    }
                }
                dialog.dismiss();
            }
        }).create();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        // Umeng analytics session tracking, paired with onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Makes one token request for the whole batch, sending the file count. The response carries
     * parallel token, img_key and uri arrays. Each file becomes an image cell with uri[k] as its
     * URL before any upload starts, and then all files are uploaded together.
     */
    public void getQiNiuInfo(final List<File> list) {
        String url = "https://api.app-backend.example/api/create/token/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("policy", "KSY_IMAGE")
                .addParams("size", "" + list.size())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        System.out.println("statusCode-------" + response);
                        final String data = new String(response);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("status") == 200) {
                                JSONArray token = jsonObject.getJSONArray("token");
                                JSONArray img_key = jsonObject.getJSONArray("img_key");

                                uri = jsonObject.getJSONArray("uri");
                                // uri needs an entry for every file. A short array throws a
                                // JSONException here, which skips the uploads but keeps the cells
                                // already appended.
                                for (int k = 0; k < list.size(); k++) {
                                    ShopBean shopBean = new ShopBean();
                                    Bitmap bm = BitmapFactory.decodeFile(String.valueOf(list.get(k)));
                                    CreatBean creatBean = new CreatBean();
                                    CreatBean.Para para = new CreatBean.Para();
                                    para.text = "";
                                    para.thickness = "";
                                    para.size = "";
                                    para.slope = "";
                                    para.align = "";
                                    para.color = "";
                                    creatBean.w = String.valueOf(bm.getWidth());
                                    creatBean.h = String.valueOf(bm.getHeight());
                                    creatBean.url = (String) uri.get(k);
                                    creatBean.para = para;
                                    creatBean.type = 0;
                                    shopBean.cellType = 0;
                                    shopBean.object = creatBean;
                                    TotalList.add(shopBean);
                                }
                                sendPhotosToQiNiu(token, img_key, list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Number of completed uploads in the current batch; reset at the start of each batch.
     */
    int count;

    /**
     * Uploads file i with key i and token i. When reading an index fails, the key and token from
     * the previous index stay in the variables (null for the first).
     */
    public void sendPhotosToQiNiu(JSONArray token, JSONArray key, final List<File> list) {
        Gson gson = new Gson();
        count = 0;
        ArrayList keyList = gson.fromJson(key.toString(), new ArrayList().getClass());
        String keyString = null;
        String tokenString = null;
        UploadManager uploadManager = new UploadManager();
        for (int i = 0; i < list.size(); i++) {
            File photo = list.get(i);
            try {
                keyString = key.get(i).toString();
                tokenString = token.get(i).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uploadManager.put(photo, keyString, tokenString, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // Each completion counts, successful or not. For a batch of three files the
                    // third callback sends message 1, which rebuilds the adapter and hides the
                    // overlay.
                    count++;
                    Log.i("UPLOAD_COUNT", "" + count);
                    if (count == list.size()) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }, null);
        }
    }

}
