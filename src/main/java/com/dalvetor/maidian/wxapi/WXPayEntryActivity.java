/*
 * Receives the WeChat SDK's callbacks when WeChat returns to the app. Only pay responses are acted
 * on. Each is mapped to "success", "cancel" or "fail", shown as a toast and sent as the
 * "android.wx.pay" broadcast with a "status" extra. The activity finishes after any response and
 * also when the starting intent is not one the SDK handles.
 */
package com.dalvetor.maidian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result screen: WeChat starts it with the payment's answer, which it passes on to
 * the web screen as the broadcast "android.wx.pay" with "status" success, cancel or fail.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is needed by both onCreate and onNewIntent to decode the intents WeChat
        // sends.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // An intent the SDK cannot handle produces no callback, so the screen closes itself
        // instead of staying open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types skip the broadcast but still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String status;
            // Every error code other than OK and user cancel counts as "fail".
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                status = "success";
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                status = "cancel";
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                status = "fail";
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
            sendBroadcast(new Intent("android.wx.pay").putExtra("status", status));
        }
        // Finishes for every response.
        finish();
    }
}
