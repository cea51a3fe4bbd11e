/*
 * Places avatar and shop markers and polylines on a Baidu map, and offers small helpers for image
 * loading, clipboard, counts, colored text and the GPS check. Avatar markers go through
 * drawKuosanyunPoint or setPoint. These inflate a head layout, fill it with a default image or one
 * loaded by returnPicView, then call loadMapDelpoy. loadMapDelpoy renders the view into a marker
 * icon. The caller supplies the Marker and Overlay lists, and each added marker or line is
 * appended to them. removeMarker and removeLine later empty those lists and take the overlays off
 * the map.
 */
package com.dalvetor.maidian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.bean.ShopContentListBean;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.common.ui.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MapFragmentUtil {

    /**
     * Formats with a '.' decimal separator whatever the device locale, so the string randomPoint
     * builds from it always parses back with Double.parseDouble.
     */
    public static DecimalFormat df = new DecimalFormat("0.00000000000000", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Divisor for randomPoint's offsets, shared by every call; it starts at 5000 and keeps
     * whatever value the last matched zoom level set.
     */
    public static int num = 5000;

    /**
     * 按地图缩放级别在坐标附近随机偏移
     *
     * @param lt              纬度
     * @param lg              经度
     * @param currentMapLevel 地图缩放级别
     * @return 偏移后的坐标
     */
    public static LatLng randomPoint(Double lt, Double lg, int currentMapLevel) {
        //随机悬浮图标
        switch (currentMapLevel) {
            // Higher zoom levels get a larger divisor, so the scatter shrinks as the map zooms in;
            // a level outside 7 to 19 leaves num at its previous value.
            case 7:
                num = 3;
                break;
            case 8:
                num = 3;
                break;
            case 9:
                num = 6;
                break;
            case 10:
                num = 12;
                break;
            case 11:
                num = 20;
                break;
            case 12:
                num = 46;
                break;
            case 13:
                num = 92;
                break;
            case 14:
                num = 150;
                break;
            case 15:
                num = 280;
                break;
            case 16:
                num = 600;
                break;
            case 17:
                num = 1600;
                break;
            case 18:
                num = 2600;
                break;
            case 19:
                num = 3700;
                break;
        }

        // Each axis gets a whole-number draw 0 to 9 divided by num; at level 15 (num 280) a draw
        // of 7 shifts by 0.025 degrees, and a draw of 0 gives no shift.
        Random random = new Random();
        int latDraw = random.nextInt(10);
        Double latDrawValue = Double.parseDouble(df.format(latDraw));
        double v_t = latDrawValue / num;

        int lngDraw = random.nextInt(10);
        Double lngDrawValue = Double.parseDouble(df.format(lngDraw));
        double v_g = lngDrawValue / num;

        Double l_t;
        Double l_g;

        // nextInt(2)+1 yields 1 or 2; 2 adds the offset and 1 subtracts it, so each direction is
        // equally likely.
        int real_up_t = random.nextInt(2) + 1;
        if (real_up_t % 2 == 0) {
            l_t = lt + v_t;
        } else {
            l_t = lt - v_t;
        }

        int real_up_g = random.nextInt(2) + 1;
        if (real_up_g % 2 == 0) {
            l_g = lg + v_g;
        } else {
            l_g = lg - v_g;
        }

        return new LatLng(l_t, l_g);
    }

    /**
     * 画酷三云坐标
     *
     * @param context
     * @param bg_head
     * @param activity
     */
    public static void drawKuosanyunPoint(final Context context, final String bg_head, final LatLng latLng, final BaiduMap mBaiduMap, final List<Marker> markers, final Bundle bundle,
                                          final Activity activity) {
        // The avatar is only drawn into this inflated view; the marker icon is taken from the view
        // afterwards, so the image must be set before loadMapDelpoy runs.
        final View view = View.inflate(context, R.layout.test_item_head, null);
        CircleImageView cir_t_h = (CircleImageView) view.findViewById(R.id.cir_t_h);

        if (TextUtils.isEmpty(bg_head)) {
            cir_t_h.setImageResource(R.drawable.nim_avatar_default);
            loadMapDelpoy(view, latLng, bundle, mBaiduMap, markers);
        } else {
            // With a URL, the marker is added only after Glide delivers the bitmap, so the markers
            // list grows later rather than before this method returns.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    //加载图片
                    returnPicView(bg_head,
                            new ResultListener() {
                                @Override
                                public void onReturnResult(Object res) {
                                    super.onReturnResult(res);
                                    // Runs after returnPicView has put the loaded bitmap into
                                    // cir_t_h, so the rendered icon shows the real avatar instead
                                    // of the placeholder.
                                    loadMapDelpoy(view, latLng, bundle, mBaiduMap, markers);
                                }
                            }
                            , context, cir_t_h, view);

                }
            });
        }
    }

    /**
     * 清除marker
     *
     * @param markers
     */
    public static void removeMarker(List<Marker> markers) {//删除marker
        // 移除所有覆盖物
        if (markers.size() > 0) {
            // i is decremented after each removal so the next pass reads index 0 again; each
            // marker is removed from the map and the list until the list is empty.
            for (int i = 0; markers.size() > 0; i++) {
                Marker toRemoveMarker = markers.get(i);
                toRemoveMarker.remove();
                markers.remove(toRemoveMarker);
                i--;
            }
        }
    }

    /**
     * 清除线
     *
     * @param overlays
     */
    public static void removeLine(List<Overlay> overlays) {//删除线
        // 移除所有覆盖物
        if (overlays.size() > 0) {
            // Same pattern as removeMarker: index 0 is taken repeatedly until every overlay is off
            // the map and out of the list.
            for (int i = 0; overlays.size() > 0; i++) {
                Overlay overlay = overlays.get(i);
                overlay.remove();
                overlays.remove(overlay);
                i--;
            }
        }
    }

    /**
     * Expects "latitude,longitude", for example "30.5,114.3"; without a comma parts[1] throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static LatLng getLatLng(String f_lng_lag) {
        String parts[] = f_lng_lag.split(",");
        Double lt = Double.parseDouble(parts[0]);
        Double lg = Double.parseDouble(parts[1]);
        return new LatLng(lt, lg);
    }

    /**
     * 画商铺坐标
     *
     * @param content_list
     * @param img
     * @param store_desc
     * @param lng_la
     * @param context
     */
    public static void drawShopPoint(List<ShopContentListBean> content_list, String img, String store_desc, String lng_la, String s_id, Context context, BaiduMap mBaiduMap, List<Marker> markers) {
        // Builds one marker whose icon list holds one rendered frame per content item. The map
        // cycles through the frames, so a shop with pushed content shows its items in turn.
        LatLng latLng = getLatLng(lng_la);
        // Collects every bitmap drawn into the view so they can all be recycled once the marker
        // has been added.
        List<Bitmap> list_b = new ArrayList<>();//回收图片用
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_show, null);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_ming = (TextView) view.findViewById(R.id.tv_ming);
        LinearLayout ll_main_login = (LinearLayout) view.findViewById(R.id.ll_main_login);
        Bitmap bitmap_shop = null;
        Bitmap bitmap_head = null;

        //传值
        Bundle bundle = new Bundle();
        // The bundle rides on the marker as extraInfo, so a click handler can read the shop id
        // under "url" and the type "122" under "msg_type".
        bundle.putString("url", s_id);
        //商铺
        bundle.putString("msg_type", "122");

        ArrayList<BitmapDescriptor> views = new ArrayList<>();

        //卡片
        ImageView tv_logo = (ImageView) view.findViewById(R.id.tv_logo);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        // With no content the card section is hidden and the marker gets a single static frame
        // showing only the head image.
        if (content_list.size() == 0) {//没有推送内容
            ll_main_login.setVisibility(View.GONE);

            if (TextUtils.isEmpty(img)) {
                iv_head.setImageResource(R.drawable.nim_avatar_default);
            } else {
                bitmap_head = showImage.loadBitmap(img, false, false, R.drawable.nim_image_default);
                iv_head.setImageBitmap(bitmap_head);
            }
            //将布局view转为图片bitmap
            BitmapDescriptor bitmap_view = BitmapDescriptorFactory.fromView(view);
            views.add(bitmap_view);
            list_b.add(bitmap_head);
        } else {//有推送
            ll_main_login.setVisibility(View.VISIBLE);

            int number = 0;
            // At most 8 frames are rendered; a list of 12 items shows only the first 8.
            if (content_list.size() > 8) {//防止有的数据太多
                number = 8;
            } else {
                number = content_list.size();
            }

            // The same view is reused for each frame: its texts and images are overwritten, then
            // rendered again with fromView, so the order is fill first, render second.
            for (int k = 0; k < number; k++) {

                tv_desc.setText(content_list.get(k).getContent_desc());
                tv_ming.setText(store_desc);

                if (TextUtils.isEmpty(content_list.get(k).getFirst_img())) {
                    tv_logo.setImageResource(R.drawable.default_bg);
                } else {
                    // bitmap_shop keeps its last value across iterations, so an item without an
                    // image can add the previous item's bitmap to list_b again; the isRecycled
                    // check below skips the repeat.
                    bitmap_shop = showImage.loadBitmap(content_list.get(k).getFirst_img(), false, false, R.drawable.nim_image_default);
                    tv_logo.setImageBitmap(bitmap_shop);
                }

                if (TextUtils.isEmpty(img)) {
                    iv_head.setImageResource(R.drawable.nim_avatar_default);
                } else {
                    bitmap_head = showImage.loadBitmap(img, false, false, R.drawable.nim_image_default);
                    iv_head.setImageBitmap(bitmap_head);
                }

                //将布局view转为图片bitmap
                BitmapDescriptor bitmap_view = BitmapDescriptorFactory.fromView(view);
                views.add(bitmap_view);
                list_b.add(bitmap_shop);
                list_b.add(bitmap_head);
            }
        }

        //在地图上添加Marker，并显示
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icons(views)
                .period(150)
                .extraInfo(bundle).zIndex(8).draggable(false);
        // period(150) switches frames every 150 ms. zIndex 8 draws shop markers above the avatar
        // markers that loadMapDelpoy adds at 6.
        markers.add((Marker) mBaiduMap.addOverlay(options));

        if (list_b != null && list_b.size() > 0) {
            //回收bitmap
            Iterator iterator = list_b.iterator();
            // Null entries, left where the default resources were used, and bitmaps already
            // recycled stay in the list; only live bitmaps are recycled and removed.
            while (iterator.hasNext()) {
                Bitmap bitmap = (Bitmap) iterator.next();
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    iterator.remove();
                }
            }
        }

        // Empties the caller's list, so the caller cannot reuse content_list after this call.
        content_list.clear();
    }

    /**
     * Follows the same path as drawKuosanyunPoint: default avatar and an immediate marker when
     * bg_head is empty, otherwise a Glide load and then the marker.
     */
    public static void setPoint(final String bg_head, final LatLng latLng, final Context context, final BaiduMap mBaiduMap, final List<Marker> markers, final Bundle bundle,
                                final Activity activity) {
        final View view = View.inflate(context, R.layout.test_item_head, null);
        ImageView cir_t_h = (ImageView) view.findViewById(R.id.cir_t_h);
        if (TextUtils.isEmpty(bg_head)) {
            cir_t_h.setImageResource(R.drawable.nim_avatar_default);
            loadMapDelpoy(view, latLng, bundle, mBaiduMap, markers);
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    //加载图片
                    returnPicView(bg_head,
                            new ResultListener() {
                                @Override
                                public void onReturnResult(Object res) {
                                    super.onReturnResult(res);
                                    loadMapDelpoy(view, latLng, bundle, mBaiduMap, markers);
                                }
                            }
                            , context, cir_t_h, view);

                }
            });
        }

    }

    /**
     * 根据URL获取bitmap
     *
     * @return 解码后的图片，失败时为null
     */
    public static Bitmap returnBitmap(String url) {
        // Downloads and decodes synchronously, blocking the calling thread. The result is null for
        // a malformed URL, an IOException or data that BitmapFactory cannot decode.
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // A malformed URL only prints its stack trace, so this check stops the connection attempt
        // and returns the still-null bitmap.
        if (fileUrl == null) {
            return bitmap;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 复制信息到剪切板
     *
     * @param context
     */
    public static void setInfo(Context context, String des) {
        // Uses android.content.ClipboardManager above API 11 and the older
        // android.text.ClipboardManager otherwise; both copy des as plain text.
        if (Build.VERSION.SDK_INT > 11) {
            //高于11的
            ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cm.setText(des);
        } else {
            //低于11的
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            c.setText(des);
        }
    }

    /**
     * 计算条目总数
     *
     * @param total
     * @param line  --->指几列
     * @return
     */
    public static int getTotal(int total, int line) {
        //format 返回的是字符串
        Double db = Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(total));
        // The DecimalFormat round trip turns total into a double so the division keeps its
        // fraction. For example, 10 items in 3 columns gives 3.33, rounded up to 4 rows.
        double res = db / line;
        return (int) Math.ceil(res);
    }


    /**
     * 奖励显示
     */
    public static void showWord(String res, int l_n, int index, TextView tv_shop_desc, Context context) {
        // Inserts l_n at index and colors just its digits. With res "获得金币", l_n 25 and index 2,
        // the text becomes "获得25金币" and characters 2 to 4 are colored; an index outside 0 to
        // res.length throws.
        StringBuffer sb = new StringBuffer(res);
        sb.insert(index, l_n + "");
        String string_l = sb.toString();
        String l_number = String.valueOf(l_n);
        int index_l = index + l_number.length();
        Log.d("string_l", string_l + "," + index_l);
        SpannableStringBuilder builder = new SpannableStringBuilder(string_l);

        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gift_number));
        // EXCLUSIVE_INCLUSIVE makes the color spread to text inserted right after the number but
        // not before it.
        builder.setSpan(yellowSpan, index, index_l, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_shop_desc.setText(builder);
    }

    /**
     * 画线
     */
    public static void drawLine(List<LatLng> list, BaiduMap mBaiduMap, List<Overlay> overlays) {
        // The returned overlay is kept in overlays so removeLine can later take the line off the
        // map.
        PolylineOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFD7D15).points(list);
        overlays.add(mBaiduMap.addOverlay(ooPolyline));
    }

    /**
     * 检查GPS，未打开时提示去设置
     */
    public static void initGPS(Context context, Activity activity) {

        //获取系统服务
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //判断gps是否打开
        Boolean isOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Does nothing when GPS is on. Otherwise it shows both a toast and a dialog offering to
        // open the location settings.
        if (!isOpen) {
            Toast.makeText(context, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            /**
             * 对话框的信息描述
             */
            dialog.setMessage("请打开GPS");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    //跳转到定位设置界面
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    // The request code lets the activity's onActivityResult recognise the return
                    // from the settings screen.
                    activity.startActivityForResult(intent, Constant.OPEN_GPS_SUCCESS);
                }
            });

            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            //显示
            dialog.show();
        }
    }

    /**
     * 获取到图片转为bitmap
     */
    public static void returnPicView(String urlTemp, final ResultListener listener,
                                     Context context, final ImageView imageView, final View view) {
        // Glide loads the image asynchronously and shows the placeholder meanwhile. Only
        // onResourceReady is overridden, so on a failed load the listener is never called and no
        // marker follows.
        Glide.with(context)
                .load(urlTemp)
                .asBitmap()
                .placeholder(R.drawable.nim_avatar_default)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                        // Passes back the parent view, not the bitmap; callers render that view
                        // into a marker icon.
                        listener.onReturnResult(view);
                    }
                });
    }

    /**
     * 画地图上的坐标点
     */
    public static void loadMapDelpoy(View view, final LatLng latLng, Bundle bundle, BaiduMap mBaiduMap, List<Marker> markers) {
        //将inflater加载的布局view转为图片bitmap
        BitmapDescriptor bitmap_view = BitmapDescriptorFactory.fromView(view);

        //在地图上添加Marker，并显示
        MarkerOptions options = new MarkerOptions().icon(bitmap_view).position(latLng).extraInfo(bundle).zIndex(6).draggable(false);
        // zIndex 6 keeps these markers beneath shop markers. Appending to markers lets
        // removeMarker clear them later.
        markers.add((Marker) mBaiduMap.addOverlay(options));
    }
}
