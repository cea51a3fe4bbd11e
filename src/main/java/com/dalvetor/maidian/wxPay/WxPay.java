/*
 * Starts a WeChat in-app payment. The no-argument wxPay posts order details read from default
 * SharedPreferences to a payment server, parses the JSON reply, and on status 200 builds a PayReq
 * from the nested info object, which toPlay hands to the WeChat SDK. The constructor sets up the
 * preference store and the IWXAPI instance that both later steps share. Errors are logged or shown
 * as short Toasts rather than returned, and the reply arrives later through callbacks after wxPay
 * has returned.
 */
package com.dalvetor.maidian.wxPay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay {

    private IWXAPI iwxapi; // IWXAPI 是第三方app和微信通信的openapi接口
    private Context context;
    private SharedPreferences sp;

    public WxPay(Context context) {
        this.context = context;
        // Every request parameter comes from this store, so the keys must already have been
        // written there before wxPay runs.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    }

    public void wxPay(String parameters) {

    }

    public void wxPay() {
        String url = "https://pay.example/wallet/wxpay_use/";
        // Each value falls back to an empty string, so a missing preference sends an empty field
        // rather than failing here.
        OkHttpUtils.post().url(url)
                .addParams("money", sp.getString("wx_price", ""))
                .addParams("subject", sp.getString("wx_subject", ""))
                .addParams("body", sp.getString("wx_body", ""))
                .addParams("uid", sp.getString("uid", ""))
                .addParams("attach", sp.getString("wx_attach", ""))
                .addParams("type", sp.getString("wx_pay_type", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the user sees no message.
                        Log.i("Exception_wx", e + "");
                    }

                    @Override
                    public void onResponse(String responseText, int id) {
                        Log.d("response_wx", responseText);
                        try {
                            JSONObject response = new JSONObject(responseText);
                            Log.i("status----", response.toString() + "");
                            // 200 means an order was created, 606 carries a message meant for the
                            // user, and any other status gets a generic error Toast.
                            if (response.getInt("status") == 200) {
                                // The info field holds JSON as a string, so it is parsed a second
                                // time.
                                JSONObject data = new JSONObject(response.getString("info"));
                                if (data != null) {
                                    PayReq params = new PayReq();
                                    // If any of these keys is absent, getString throws a
                                    // JSONException, which skips toPlay and lands in the catch
                                    // below.
                                    params.appId = data.getString("appid");
                                    params.partnerId = data.getString("partnerid");
                                    params.prepayId = data.getString("prepayid");
                                    params.nonceStr = data.getString("noncestr");
                                    params.timeStamp = data.getString("timestamp");
                                    params.packageValue = data.getString("package");
                                    params.sign = data.getString("sign");
                                    params.extData = "app data";
                                    toPlay(params);
                                } else {
                                    Log.d("PAY_GET", "返回错误" + data.getString("retmsg"));
                                    Toast.makeText(context, "返回错误:返回无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else if (response.getInt("status") == 606) {
                                // Shows the server's msg text as it is.
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("PAY_GET", "服务器请求错误");
                                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers a malformed outer reply and a malformed nested info, showing
                            // the parser's message.
                            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void toPlay(PayReq params) {
        // Registers the app id taken from the server reply, not the one given in the constructor,
        // before sendReq hands the request to WeChat.
        iwxapi.registerApp(params.appId);
        iwxapi.sendReq(params);
    }
}
