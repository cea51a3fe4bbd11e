/*
 * Lets the user set a red packet's total amount and its number of shares, then posts both values
 * to a wallet endpoint and returns the server's tag to the calling screen. init fills the two
 * fields with defaults or with the launching intent's extras. onClick steps either value by whole
 * units, and it refuses a step that would leave less than one cent per share or go below a floor.
 * sendRed reads the same two text fields as its request parameters. On success the result carries
 * the tag and the typed message, and a preference flag records the payment.
 */
package com.dalvetor.maidian.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.netease.nim.uikit.common.activity.UI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSendRedActivity extends UI implements View.OnClickListener {

  private TextView gift_money;
  private TextView gift_money2;
  private TextView number;
  private TextView number2;
  private ImageView plus;
  private ImageView plus2;
  private ImageView minus;
  private ImageView minus2;
  private TextView unit;
  private TextView unit2;
  private Button send_gift;
  private Context context;
  private EditText edit;//寄语

  private ImageView close;//关闭页面
  private SharedPreferences sp;
  private SharedPreferences.Editor editor;

  /**
   * Per-share amount. init first computes it as total divided by count, for example 2.00 / 20 =
   * 0.1, and each counting branch in onClick overwrites it with the value after the step.
   */
  private float average;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_map_send_red);
    context = this;
    // sp supplies the uid sent with the request and receives is_pay after a successful send.
    sp = PreferenceManager.getDefaultSharedPreferences(context);
    init();
  }


  public void init() {

    close = (ImageView) findViewById(R.id.close);
    gift_money = (TextView) findViewById(R.id.gift_money);
    gift_money.setText("总金额");
    gift_money.setTextSize(13);
    gift_money2 = (TextView) findViewById(R.id.gift_money2);
    gift_money2.setText("红包个数");
    gift_money2.setTextSize(13);
    number = (TextView) findViewById(R.id.number);
    number.setText("2.00");
    number2 = (TextView) findViewById(R.id.number2);
    number2.setText("20");
    // Both extras are read only when moneyNumber is present, and the values must parse as numbers
    // because init and every button parse these texts with Float.parseFloat.
    if (getIntent().hasExtra("moneyNumber")) {
      number.setText(getIntent().getStringExtra("moneyNumber"));
      number2.setText(getIntent().getStringExtra("peopleNumber"));
    }

    unit = (TextView) findViewById(R.id.unit);
    unit.setText("元");

    unit2 = (TextView) findViewById(R.id.unit2);
    unit2.setText("个");

    plus = (ImageView) findViewById(R.id.plus);
    plus2 = (ImageView) findViewById(R.id.plus2);
    minus = (ImageView) findViewById(R.id.minus);
    minus2 = (ImageView) findViewById(R.id.minus2);
    edit = (EditText) findViewById(R.id.edit);
    edit.setTextColor(Color.parseColor("#ff000000"));
    send_gift = (Button) findViewById(R.id.send_gift);

    // Derived from whatever the fields now show, so values from the intent replace the default of
    // 2.00 / 20.
    float total = Float.parseFloat(number.getText().toString());
    float count = Float.parseFloat(number2.getText().toString());
    average = total / count;
    close.setOnClickListener(this);
    send_gift.setOnClickListener(this);
    plus.setOnClickListener(this);
    plus2.setOnClickListener(this);
    minus.setOnClickListener(this);
    minus2.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {

    // The branches below that read average (minus, minus2, plus2) all recompute it before using it.
    DecimalFormat fnum = new DecimalFormat("##0.0000", DecimalFormatSymbols.getInstance(Locale.US));
    // The value is formatted to four decimals with US symbols, so Float.parseFloat always receives
    // a decimal point rather than a locale comma.
    average = Float.parseFloat(fnum.format(average));
    average = Math.round(average * 100) / 10000f;

    switch (v.getId()) {
      case R.id.close:
        finish();
        break;
      case R.id.send_gift:
        sendRed();

        break;
      case R.id.minus://金额减少

        float qianshu =
            Float.parseFloat(number.getText().toString());
        float renshu =
            Float.parseFloat(number2.getText().toString());
        average = (qianshu - 1) / renshu;

        System.out.println("平均的：" + average);
        // Tests the one-yuan decrease in cents: the new total times 100 must cover one cent per
        // share. With 2.00 and 20 shares, 100 >= 20 and the step goes ahead; with 1.00 the new
        // total is 0 and the toast is shown.
        if (Math.round((qianshu - 1) * 100) >= renshu) {
          // A floor of 1 and mode 1 keep the total at 1 yuan or more and write it with a .00
          // suffix. The integer part is what gets stepped, so 2.50 becomes 1.00.
          minus(number.getText() + "", number, 1, 1);
        } else {
          Toast.makeText(context, "平均每个人分不到一分钱了", Toast.LENGTH_SHORT).show();
        }

        break;
      case R.id.plus://金额增加
        // Raising the total is never blocked, so 2.00 becomes 3.00.
        plus(number.getText() + "", number, 1);
        break;
      case R.id.minus2:
        float qianshu2 =
            Float.parseFloat(number.getText().toString());
        float renshu2 =
            Float.parseFloat(number2.getText().toString());
        average = qianshu2 / (renshu2 - 1);

        System.out.println("平均的：" + average);
        // Lowering the count only needs the unchanged total in cents to reach the new count; with
        // 2.00 and 20 shares, 200 >= 19 passes.
        if (Math.round(qianshu2 * 100) >= renshu2 - 1) {
          // A floor of 10 and mode 0 stop the count at 10 and write it as a plain integer, so 20
          // becomes 19 and a press at 10 is refused.
          minus(number2.getText() + "", number2, 10, 0);
        } else {
          Toast.makeText(context, "平均每个人分不到一分钱了", Toast.LENGTH_SHORT).show();
        }

        break;
      case R.id.plus2://数量增加
        float qianshu4 =
            Float.parseFloat(number.getText().toString());
        float renshu4 =
            Float.parseFloat(number2.getText().toString());
        System.out.println("jia:" + renshu4);
        average = qianshu4 / (renshu4 + 1);
        // The cast truncates, so a share under one cent fails: 1.00 over 101 shares is about
        // 0.0099, which gives 0 cents and the toast, while 2.00 over 21 gives 9 cents and the
        // count rises.
        int cents = (int) (average * 100);

        System.out.println("平均的：" + average);
        if (cents < 1) {
          Toast.makeText(context, "平均每个人分不到一分钱了", Toast.LENGTH_SHORT).show();
        } else {
          plus(number2.getText() + "", number2, 0);
        }

        break;
      default:
        break;
    }
  }


  /**
   * Adds one to the integer part of text. Mode 1 writes the result as an amount with .00 and any
   * other mode writes a plain count. A fractional part is dropped, so 2.75 in mode 1 becomes 3.00.
   */
  public void plus(String text, TextView number, int moshi) {

    float value = Float.parseFloat(text);
    int intValue = (int) value;
    if (moshi == 1) {
      number.setText((intValue + 1) + ".00");
    } else {
      number.setText("" + (intValue + 1));
    }

  }

  /**
   * Steps the integer part down by one unless it is already at or below zuixiao, in which case
   * only a toast appears. Mode 0 writes a plain count and any other mode writes an amount with
   * .00; for example, 11 with floor 10 becomes 10, and then 10 is refused.
   */
  public void minus(String text, TextView number, float zuixiao, int moshi) {

    float value = Float.parseFloat(text);
    int intValue = (int) value;
    if (intValue <= zuixiao) {
      Toast.makeText(context, "不能再减了", Toast.LENGTH_SHORT).show();
    } else {
      if (moshi == 0) {
        number.setText("" + (intValue - 1));
      } else {
        number.setText((intValue - 1) + ".00");
      }
    }

  }

  private void sendRed() {

    Log.i("data_red_data",
        "uid:" + sp.getString("uid", "") + ",moneyNumber:"
            + number.getText().toString()
            + ",peopleNumber:" + number2.getText().toString());

    // Sends the amount and count exactly as displayed, along with the stored uid and a fixed type
    // of 13. The uid is an empty string when none is saved.
    String url = "https://api.redpacket.example/wallet/coin/";
    OkHttpUtils
        .post()
        .url(url)
        .addParams("uid", sp.getString("uid", ""))
        .addParams("moneyNumber", number.getText().toString())
        .addParams("peopleNumber", number2.getText().toString())
        .addParams("type", "13")
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            // A transport failure is only logged, so the user sees no message and the screen stays
            // as it was.
            Log.e("Exception", e + ",");
          }

          @Override
          public void onResponse(String response, int id) {
            Log.d("data_red_data", response);
            // An empty body is ignored, and a code other than 200 or 201 also leaves the screen
            // open with no message.
            if (!TextUtils.isEmpty(response)) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                if (code == 200) {
                  JSONObject object = jsonObject.getJSONObject("data");
                  String info = object.getString("info");
                  String fa_tag = object.getString("fa_tag");
                  // getInt throws JSONException when best is missing or cannot be read as an int,
                  // so such a reply lands in the catch block and no result is set even though code
                  // is 200.
                  object.getInt("best");

                  Toast.makeText(MapSendRedActivity.this.context, info, Toast.LENGTH_SHORT).show();

                  // The caller receives a Bundle under the key bundle, holding fa_tag and the
                  // typed message as jixianghua, returned with Constant.RESULTCODE_Redpackage.
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  bundle.putString("fa_tag", fa_tag);
                  bundle.putString("jixianghua", edit.getText().toString());
                  Log.d("vsvsv", fa_tag + "," + edit.getText().toString());
                  intent.putExtra("bundle", bundle);
                  setResult(Constant.RESULTCODE_Redpackage, intent);
                  // commit writes is_pay synchronously before finish closes the screen.
                  sp.edit().putInt("is_pay", 1).commit();
                  finish();
                } else if (code == 201) {
                  JSONObject object = jsonObject.getJSONObject("data");
                  String info = object.getString("info");
                  Toast.makeText(MapSendRedActivity.this.context, info, Toast.LENGTH_LONG)
                      .show();

                  Intent intent = new Intent(MapSendRedActivity.this, MDWebActivity.class);
                  intent.putExtra("webUrl", "https://h5.redpacket.example/native/");
                  startActivity(intent);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

}
