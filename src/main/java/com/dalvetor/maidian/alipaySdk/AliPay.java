/*
 * A web page's payment request is handled in two steps. get_alipay_account posts the order fields
 * to the server, and a reply with status 200 passes the signed order string to pay, which runs the
 * Alipay SDK on a worker thread. Each outcome, whether error, refusal, paid or unpaid, ends in
 * finish, which hides the panel and shows a toast; only a paid order reloads the WebView.
 */
package com.dalvetor.maidian.alipaySdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay payment started by a web page (client.alipay_zf): the server signs an order from the
 * ali_* prefs, the Alipay SDK pays it, and alipayView (the "paying" panel) is hidden again. A paid
 * order reloads the page.
 */
public class AliPay {
    private Context context;
    private View alipayView;
    private Activity activity;
    private WebView webView;
    private SharedPreferences sp;

    public AliPay(Context context, View alipayView, Activity activity, WebView webView) {
        this.context = context;
        this.alipayView = alipayView;
        this.activity = activity;
        this.webView = webView;
        // The ali_* values and uid are read only when get_alipay_account runs, so they must be
        // stored before it is called; a missing key is sent as an empty string.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Asks the server for the signed order string, then pays it. */
    public void get_alipay_account() {
        OkHttpUtils.post().url("https://pay.example/wallet/alipay_use/")
                .addParams("money", sp.getString("ali_price", ""))
                .addParams("subject", sp.getString("ali_subject", ""))
                .addParams("body", sp.getString("ali_body", ""))
                .addParams("uid", sp.getString("uid", ""))
                .addParams("attach", sp.getString("ali_attach", ""))
                .addParams("type", sp.getString("ali_type", ""))
                .build()
                .execute(new StringCallback() {
                    // Network or HTTP failure: the exception is logged and the panel is closed
                    // with a server-error toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("Exception_ali", e + "");
                        finish("服务器请求错误");
                    }

                    @Override
                    public void onResponse(String responseText, int id) {
                        try {
                            // The body must be JSON with an int status; non-JSON text or a missing
                            // status throws JSONException, and the catch below toasts its message.
                            JSONObject response = new JSONObject(responseText);
                            if (response.getInt("status") == 200) {
                                // info is the signed order string, handed to the SDK unchanged.
                                pay(response.getString("info"));
                            } else {
                                // The server's msg is shown when present, else the generic
                                // server-error text.
                                finish(response.optString("msg", "服务器请求错误"));
                            }
                        } catch (JSONException e) {
                            finish("异常：" + e.getMessage());
                        }
                    }
                });
    }

    private void pay(final String orderInfo) {
        // payV2 blocks until the user finishes or leaves the Alipay flow, so it must not run on
        // the UI thread; each payment gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The result goes back to the UI thread because finish and reload touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as paid; any other status, cancel
                        // included, gives the not-completed toast and no reload. Putting the
                        // constant first means a result without that key just counts as unpaid.
                        if ("9000".equals(result.get("resultStatus"))) {
                            finish("支付成功");
                            webView.reload();
                        } else {
                            finish("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The panel is hidden on every outcome, so it has to be made visible before the request
     * starts.
     */
    private void finish(String message) {
        alipayView.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
