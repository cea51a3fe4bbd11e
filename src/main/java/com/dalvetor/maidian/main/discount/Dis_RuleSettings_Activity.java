/*
 * Collects the rules for a new coupon and submits them to a create endpoint. initView gives four
 * number pickers their defaults: cash amount, percent, spending threshold and validity in days.
 * Two tabs switch currentMode between cash and percent, each showing its own picker row. On the
 * confirm tap, startCreateCard reads a store id from default shared preferences, gathers the
 * picker values and the note, and posts them. A reply with code 200 opens Dis_Create_Activity with
 * the template JSON received at start, plus display strings built from the same values.
 */
package com.dalvetor.maidian.main.discount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.view.NumberPickerView;
import com.netease.nim.uikit.common.activity.UI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import okhttp3.Call;

/**
 * 类别: 设置规则界面
 */
public class Dis_RuleSettings_Activity extends UI {
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_discounHint)
    TextView tvDiscounHint;
    @BindView(R.id.npv_numberPirce)
    NumberPickerView npvNumberPirce;
    @BindView(R.id.ll_cash)
    LinearLayout llCash;
    @BindView(R.id.npv_numberPercent)
    NumberPickerView npvNumberPercent;
    @BindView(R.id.ll_percent)
    LinearLayout llPercent;
    @BindView(R.id.npv_numberAstrict)
    NumberPickerView npvNumberAstrict;
    @BindView(R.id.npv_numberDay)
    NumberPickerView npvNumberDay;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.btn_OK)
    Button btnOK;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * These values are sent as the text of the "type" request parameter, so 1 and 2 are the
     * literal values posted.
     */
    public static final int CASH_MODE = 1; // 现金模式
    public static final int PERCENT_MODE = 2; // 折扣模式
    private int currentMode = CASH_MODE;  // 默认是现金模式
    private SharedPreferences sp;
    /**
     * startCreateCard fills these. The response callback reads astrict and day again when the
     * reply arrives, to build the condition and date strings.
     */
    private int price, percent, lastPrice, astrict, day;
    private Dis_setContent_Bean contentBean;
    private String describe;
    private String toJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_setrule);
        ButterKnife.bind(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // toJson is passed on unchanged to Dis_Create_Activity after a successful create.
        // contentBean, parsed from it, supplies the coupon name.
        toJson = getIntent().getStringExtra("toJson");
        contentBean = new Gson().fromJson(toJson, Dis_setContent_Bean.class);
        initView();
    }


    /**
     * Chained setters set each picker's floor and starting value: cash 5, percent 88 capped at
     * 100, threshold 100, days 30. Only the percent picker gets an upper bound here.
     */
    private void initView() {
        //默认值
        npvNumberPirce.setMinDefaultNum(0).setCurrentNum(5);
        npvNumberPercent.setMaxValue(100).setMinDefaultNum(0).setCurrentNum(88);
        npvNumberAstrict.setMinDefaultNum(0).setCurrentNum(100);
        npvNumberDay.setMinDefaultNum(0).setCurrentNum(30);
    }


    /**
     * All four clickable views reach this method through the binding's debouncing listeners, and
     * the view id picks the action.
     */
    @OnClick({R.id.rl_back, R.id.btn_OK, R.id.tv_cash, R.id.tv_percent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // 生成优惠券
            case R.id.btn_OK:

                startCreateCard();


                break;
            // 现金模式
            case R.id.tv_cash:
                setCreateMode(CASH_MODE);
                break;

            // 折扣模式
            case R.id.tv_percent:
                setCreateMode(PERCENT_MODE);
                break;
        }
    }

    /**
     * If preferences hold no store id set, or an empty one, this only shows a toast. Otherwise it
     * builds the request from the current picker values and sends it asynchronously, so the method
     * returns before any reply.
     */
    private void startCreateCard() {
        // 加入store_id
        String store_id = null;
        Set<String> store_set = sp.getStringSet("store_id", null);
        if (store_set != null && store_set.size() != 0) {
            // The loop keeps the last value the set yields, so with several stored ids the one
            // sent depends on the set's iteration order.
            for (String storeIdValue : store_set) {
                store_id = storeIdValue;
                Log.i("AAA", "onCreateView: store_id" + store_id);
            }
            price = npvNumberPirce.getNumText();
            percent = npvNumberPercent.getNumText();
            // amount carries the value of the picker for the active mode: 5 in cash mode with
            // defaults, 88 in percent mode. The other picker's value is read but not sent.
            if (currentMode == CASH_MODE) {
                lastPrice = price;
            } else {
                lastPrice = percent;
            }
            astrict = npvNumberAstrict.getNumText();
            day = npvNumberDay.getNumText();
            describe = etDescribe.getText().toString().trim();
            // A blank or whitespace-only note falls back to a fixed default text, which is both
            // sent and shown as the remark.
            if (TextUtils.isEmpty(describe)) {
                describe = "仅限在门店内使用";
            }

            OkHttpUtils.post().url("https://api.coupon-host.example/coupon/create_v2/")
                    .addParams("type", currentMode + "")
                    .addParams("store_id", store_id)
                    .addParams("name", contentBean.getData().getName())
                    .addParams("threshold", astrict + "")
                    .addParams("duration", day + "")
                    .addParams("detail", describe)
                    .addParams("amount", lastPrice + "")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    Log.i("AAA", "onError /coupon/create/:  连接失败");
                    Toast.makeText(Dis_RuleSettings_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("AAA", "onResponse: " + response);
                    // The reply is parsed as a Dis_Create_Bean. The id and QR code URL in its data
                    // are passed to the next screen.
                    Dis_Create_Bean create_bean = new Gson().fromJson(response, Dis_Create_Bean.class);
                    // Only code 200 opens the coupon screen. Any other code ends here with no
                    // message.
                    if (create_bean.getCode() == 200) {
                        String condition = "使用条件: 满" + astrict + "元即可使用.";
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                        // The range runs from today to today plus day days. The 24L makes the
                        // product long: 30 days is 2,592,000,000 ms, which exceeds the int maximum
                        // of 2,147,483,647.
                        String date = "有效期限: " + format.format(new Date()) + "至" + format.format(new Date(System.currentTimeMillis() + day * 24L * 60 * 60 * 1000));
                        String remark = "备注说明: " + describe;
                        Intent intent = new Intent(Dis_RuleSettings_Activity.this, Dis_Create_Activity.class);
                        intent.putExtra("toJson", toJson);
                        intent.putExtra("condition", condition);
                        intent.putExtra("date", date);
                        intent.putExtra("remark", remark);
                        intent.putExtra("coupon_id", create_bean.getData().getId());
                        intent.putExtra("qrcode_url", create_bean.getData().getQrcode_url());
                        startActivity(intent);
                    }
                }
            });
        } else {
            Toast.makeText(this, "获取店铺信失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selecting the mode already active does nothing, and a value other than CASH_MODE or
     * PERCENT_MODE is ignored. Otherwise it records the mode, shows only that mode's picker row
     * and swaps the filled and outlined styles of the two tabs.
     */
    private void setCreateMode(int mode) {
        if (currentMode != mode) {
            if (mode == CASH_MODE) {
                currentMode = CASH_MODE;
                llCash.setVisibility(View.VISIBLE);
                llPercent.setVisibility(View.GONE);
                tvCash.setTextColor(0xFFFFFFFF);
                tvCash.setBackgroundResource(R.drawable.dis_btn_bg);
                tvPercent.setTextColor(0xFF333333);
                tvPercent.setBackgroundResource(R.drawable.dis_btn_line_bg);
            } else if (mode == PERCENT_MODE) {
                currentMode = PERCENT_MODE;
                llCash.setVisibility(View.GONE);
                llPercent.setVisibility(View.VISIBLE);
                tvCash.setTextColor(0xFF333333);
                tvCash.setBackgroundResource(R.drawable.dis_btn_line_bg);
                tvPercent.setTextColor(0xFFFFFFFF);
                tvPercent.setBackgroundResource(R.drawable.dis_btn_bg);
            }
        }
    }
}
