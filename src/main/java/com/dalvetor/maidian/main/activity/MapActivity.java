/*
 * Drives the map screen. onCreate gets the BaiduMap, then wires the two buttons, a marker click
 * listener and a receiver for two show/hide broadcasts. A packet is sent either through
 * MapSendRedActivity directly or, for the red-packet publish type, through ReleaseActivity first,
 * whose result is then forwarded to MapSendRedActivity. Both paths reach onActivityResult's first
 * branch, which puts a marker on the map and passes the markers list along with it.
 */
package com.dalvetor.maidian.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dalvetor.maidian.DemoCache;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.main.helper.RobMoneyDialog;
import com.dalvetor.maidian.util.MapFragmentUtil;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin trading area, opened from the store home: a map under the recent-chat curtain. A red
 * packet sent through MapSendRedActivity lands on the map as a marker near the map's centre, and
 * tapping it opens RobMoneyDialog. The publish control opens ReleaseActivity with the chosen type.
 * The map's controls hide while the curtain is open.
 */
public class MapActivity extends UI implements View.OnClickListener {

    /**
     * Indexed by the position picked in the map_release_types list, so that array's items must
     * stay in this order and must not outnumber these four. Each value also serves as the request
     * code for ReleaseActivity.
     */
    private static final int[] RELEASE_TYPES = {Constant.Type_Text, Constant.Type_Voice, Constant.Type_Video, Constant.Type_RedPackage};

    private BaiduMap mBaiduMap;
    private LinearLayout ll_map_controls;
    /**
     * The markers placed so far; MapFragmentUtil.setPoint receives this list with each new packet.
     */
    private List<Marker> markers = new ArrayList<>();

    private BroadcastReceiver logoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only com.show.map.logo shows the controls; the other registered action,
            // com.hide.map.logo, hides them.
            ll_map_controls.setVisibility("com.show.map.logo".equals(intent.getAction()) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
        ll_map_controls = (LinearLayout) findViewById(R.id.ll_map_controls);
        findViewById(R.id.btn_send_red).setOnClickListener(this);
        findViewById(R.id.btn_release).setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // A marker without a fa_tag in its extra info returns false, which leaves the
                // click to the map's default handling. Only packet markers open the dialog and
                // consume the click.
                if (bundle == null || bundle.getString("fa_tag") == null) {
                    return false;
                }
                new RobMoneyDialog(MapActivity.this, bundle.getString("fa_tag"), bundle.getString("jixianghua")).show();
                return true;
            }
        });
        IntentFilter filter = new IntentFilter("com.show.map.logo");
        filter.addAction("com.hide.map.logo");
        registerReceiver(logoReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_red:
                // The request code equals the result code that onActivityResult expects, and both
                // are checked there.
                startActivityForResult(new Intent(this, MapSendRedActivity.class), Constant.RESULTCODE_Redpackage);
                break;
            case R.id.btn_release:
                new AlertDialog.Builder(this).setItems(R.array.map_release_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MapActivity.this, ReleaseActivity.class);
                        intent.putExtra(Constant.Type_Name, RELEASE_TYPES[which]);
                        // which is the tapped item's index, used both for the type extra and for
                        // the request code.
                        startActivityForResult(intent, RELEASE_TYPES[which]);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match and data must be present. The packet's details travel in the extra
        // named bundle.
        if (requestCode == Constant.RESULTCODE_Redpackage && resultCode == Constant.RESULTCODE_Redpackage && data != null) {
            // The packet shows the sender's avatar, or the default one when the profile has none.
            UserInfoProvider.UserInfo me = NimUserInfoCache.getInstance().getUserInfo(DemoCache.getAccount());
            MapStatus status = mBaiduMap.getMapStatus();
            // The new marker goes at a random point around the current map centre; the zoom level
            // is passed truncated to an int.
            LatLng point = MapFragmentUtil.randomPoint(status.target.latitude, status.target.longitude, (int) status.zoom);
            MapFragmentUtil.setPoint(me == null ? "" : me.getAvatar(), point, this, mBaiduMap, markers, data.getBundleExtra("bundle"), this);
        } else if (requestCode == Constant.Type_RedPackage && resultCode == Constant.RESULTCODE_Redpackage) {
            // ReleaseActivity's result for the red-packet type is forwarded, with all its extras,
            // to MapSendRedActivity, whose own result then takes the first branch.
            startActivityForResult(new Intent(this, MapSendRedActivity.class).putExtras(data), Constant.RESULTCODE_Redpackage);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(logoReceiver);
        super.onDestroy();
    }
}
