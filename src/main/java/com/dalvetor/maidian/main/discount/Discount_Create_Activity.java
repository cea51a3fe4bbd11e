/*
 * Lets the user fill in a cash or a discount coupon and posts it to a coupon service. The intent's
 * type extra, defaulting to Dis_RuleSettings_Activity.CASH_MODE, chooses the labels and starting
 * picker values in onCreate and is later sent as the coupon type. Tapping OK reads a store id from
 * default shared preferences, checks the name, and posts name, description, the three picker
 * values and the store id; a response code of 200 sets CREATE_SUCCESSFUL as the result and closes
 * the screen, while the back label just finishes.
 */
package com.dalvetor.maidian.main.discount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.fragment.DiscountFragment;
import com.dalvetor.maidian.view.NumberPickerView;
import com.netease.nim.uikit.common.activity.UI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Discount_Create_Activity extends UI {
    /**
     * Only CASH_MODE is tested for, so any other value gets the discount layout and is still
     * posted as given.
     */
    private int type;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_discounHint)
    TextView tvDiscounHint;
    @BindView(R.id.tv_Name)
    TextView tvName;
    @BindView(R.id.et_discountName)
    EditText etDiscountName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.npv_numberPirce)
    NumberPickerView npvNumberPirce;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_priceHint)
    TextView tvPriceHint;
    @BindView(R.id.tv_astrict)
    TextView tvAstrict;
    @BindView(R.id.npv_numberAstrict)
    NumberPickerView npvNumberAstrict;
    @BindView(R.id.tv_itmeHint)
    TextView tvItmeHint;
    @BindView(R.id.npv_numberDay)
    NumberPickerView npvNumberDay;
    @BindView(R.id.tv_astrictHint)
    TextView tvAstrictHint;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.btn_OK)
    Button btnOK;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_create);
        // Must follow setContentView, since the bound views are looked up in the layout just set
        // and the init methods below use them.
        ButterKnife.bind(this);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        type = getIntent().getIntExtra("type", Dis_RuleSettings_Activity.CASH_MODE);
        if (type == Dis_RuleSettings_Activity.CASH_MODE) {
            //初始化现金券界面
            initViewCash();
        } else {
            //初始化折扣券界面
            initViewDiscount();
        }
    }

    private void initViewCash() {
        //初始化现金券界面
        tvTitle.setText("现金优惠券");
        tvName.setText("现金优惠券名称");
        tvPrice.setText("抵用金额");
        tvUnit.setText("元");
        // Cash defaults: amount 5, threshold 100, valid 30 days, each with a minimum of 0; no
        // maximum is set here for the amount.
        npvNumberPirce.setMinDefaultNum(0).setCurrentNum(5);
        npvNumberAstrict.setMinDefaultNum(0).setCurrentNum(100);
        npvNumberDay.setMinDefaultNum(0).setCurrentNum(30);

    }

    private void initViewDiscount() {
        //初始化折扣券界面
        tvTitle.setText("折扣优惠券");
        tvName.setText("折扣优惠券名称");
        tvPrice.setText("折扣比例");
        tvUnit.setText("%");
        // The percentage picker is capped at 100 and starts at 88; threshold and days keep the
        // same defaults as cash mode.
        npvNumberPirce.setMaxValue(100).setMinDefaultNum(0).setCurrentNum(88);
        npvNumberAstrict.setMinDefaultNum(0).setCurrentNum(100);
        npvNumberDay.setMinDefaultNum(0).setCurrentNum(30);
    }

    @OnClick({R.id.tv_black, R.id.btn_OK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_black:
                finish();
                break;
            case R.id.btn_OK:
                //创建优惠券
                startCreateCard();
                break;
        }
    }

    /**
     * 创建优惠券
     */
    private void startCreateCard() {
        // The store id is kept as a string set; null or empty skips the request entirely and shows
        // the store error toast at the end.
        Set<String> store_set = sp.getStringSet("store_id", null);
        String store_id = null;
        if (store_set != null && store_set.size() != 0) {
            // The loop leaves store_id as the last element visited; with one stored id that is
            // simply that id, with several it depends on the set's iteration order.
            for (String storeIdValue : store_set) {
                store_id = storeIdValue;
                Log.i("AAA", "onCreateView: store_id" + store_id);
            }

            String name = etDiscountName.getText().toString().trim();
            String describe = etDescribe.getText().toString().trim();

            // A name that is empty after trimming blocks the request, while an empty description
            // is replaced with a fixed default text.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(Discount_Create_Activity.this, "优惠券名称不可为空", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(describe)) {
                    describe = "仅限在门店内使用";
                }
                //拿到3个numberPicker的数值
                int price = npvNumberPirce.getNumText();
                int astrict = npvNumberAstrict.getNumText();
                int day = npvNumberDay.getNumText();

                // Every param is sent as a string; the int values are turned into decimal text
                // with + "".
                OkHttpUtils.post()
                        .url("https://coupon-service.example/coupon/create/")
                        .addParams("type", type + "")
                        .addParams("store_id", store_id)
                        .addParams("name", name)
                        .addParams("threshold", astrict + "")//满足XX金额以后
                        .addParams("duration", day + "")//有效天数
                        .addParams("detail", describe)
                        .addParams("amount", price + "")//抵用金额或折扣比例
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request is only logged; the screen stays open with its
                                // inputs, so OK can be tapped again.
                                e.printStackTrace();
                                Log.i("AAA", "onError /coupon/create/:  连接失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("AAA", "onResponse: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getInt throws JSONException if code is missing or not
                                    // numeric; that case is only printed and no toast appears.
                                    int code = jsonObject.getInt("code");

                                    if (code == 200) {
                                        Toast.makeText(Discount_Create_Activity.this, "创建优惠券成功!", Toast.LENGTH_SHORT).show();
                                        // The result is set before finish so the caller gets
                                        // CREATE_SUCCESSFUL; no other path here sets a result.
                                        setResult(DiscountFragment.CREATE_SUCCESSFUL);
                                        Discount_Create_Activity.this.finish();
                                    } else {
                                        // Any non-200 code shows the server's msg and keeps the
                                        // screen open; a missing msg throws and goes to the catch
                                        // below.
                                        Toast.makeText(Discount_Create_Activity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            Toast.makeText(this, "获取店铺信失败", Toast.LENGTH_SHORT).show();
        }

    }
}
