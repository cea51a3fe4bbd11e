/*
 * Runs an on-screen keypad for typing a price of at most four integer digits and two decimals.
 * onCreate binds the views and tags each key with its value. onViewClicked routes taps: keys go to
 * clicks, which grows the text under the length limits. Confirm rejects empty or zero amounts
 * before returning the raw text as extra money_number with result code 10002.
 */
package com.dalvetor.maidian.beautyArticle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvetor.maidian.R;

public class keybordActivity extends Activity {

    @BindView(R.id.rl_0)
    RelativeLayout rl0;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.rl_2)
    RelativeLayout rl2;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.rl_4)
    RelativeLayout rl4;
    @BindView(R.id.rl_5)
    RelativeLayout rl5;
    @BindView(R.id.rl_6)
    RelativeLayout rl6;
    @BindView(R.id.rl_7)
    RelativeLayout rl7;
    @BindView(R.id.rl_8)
    RelativeLayout rl8;
    @BindView(R.id.rl_9)
    RelativeLayout rl9;
    @BindView(R.id.rl_10)
    RelativeLayout rl10;
    @BindView(R.id.rl_00)
    RelativeLayout rl00;
    @BindView(R.id.et_input)
    TextView input;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_keybord);
        // ButterKnife.bind must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);
        // clicks reads these tags: 0 to 9 are digits, 10 is the point and 100 the double-zero key.
        // Any key routed to clicks needs its Integer tag set here before the first tap.
        findViewById(R.id.rl_0).setTag(0);
        findViewById(R.id.rl_1).setTag(1);
        findViewById(R.id.rl_2).setTag(2);
        findViewById(R.id.rl_3).setTag(3);
        findViewById(R.id.rl_4).setTag(4);
        findViewById(R.id.rl_5).setTag(5);
        findViewById(R.id.rl_6).setTag(6);
        findViewById(R.id.rl_7).setTag(7);
        findViewById(R.id.rl_8).setTag(8);
        findViewById(R.id.rl_9).setTag(9);
        findViewById(R.id.rl_10).setTag(10);
        findViewById(R.id.rl_00).setTag(100);

    }

    /**
     * Twelve keys go to clicks, and delete, confirm, imageView2 and back act directly. A tap on
     * et_input matches no case and does nothing.
     */
    @OnClick({R.id.rl_0, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_7,
            R.id.rl_8, R.id.rl_9, R.id.rl_10, R.id.rl_00, R.id.rl_delect, R.id.rl_confirm, R.id.et_input,
            R.id.imageView2, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_0:
            case R.id.rl_1:
            case R.id.rl_2:
            case R.id.rl_3:
            case R.id.rl_4:
            case R.id.rl_5:
            case R.id.rl_6:
            case R.id.rl_7:
            case R.id.rl_8:
            case R.id.rl_9:
            case R.id.rl_10:
            case R.id.rl_00:
                clicks(view);
                break;
            case R.id.rl_delect:
                // Removes only the last character, e.g. "12.5" becomes "12.", and leaves empty
                // text unchanged.
                String text = (String) input.getText();
                if (!TextUtils.isEmpty(text)) {
                    StringBuilder delect = new StringBuilder();
                    delect.append(text);
                    StringBuilder stringBuilder = delect.deleteCharAt(delect.length() - 1);
                    input.setText(stringBuilder);
                }
                break;
            case R.id.rl_confirm:
                String string = input.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    Toast.makeText(getBaseContext(),"商品价格不能为0",Toast.LENGTH_SHORT).show();
                    break;
                }
                // split drops a trailing empty piece, so "12." gives ["12"] and "0.05" gives ["0",
                // "05"].
                if (string.contains(".")) {
                    String[] split = string.split("\\.");
                    // With a single piece only the integer part counts: "0." is refused and "12."
                    // is returned as typed.
                    if (split.length == 1) {
                        int i = Integer.parseInt(split[0]);
                        if(i == 0){
                            Toast.makeText(getBaseContext(),"商品价格不能为0",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("money_number", input.getText().toString());
                        setResult(10002, intent);
                        finish();
                    } else {
                        String s1 = split[0];
                        // A nonzero integer part is accepted at once. With a zero one the decimals
                        // decide, so "0.00" is refused and "0.05" returned.
                        int i = Integer.parseInt(s1);
                        if (i==0){
                           String s=split[1];
                           int i1 = Integer.parseInt(s);
                           if(i1 == 0){
                               Toast.makeText(getBaseContext(),"商品价格不能为0",Toast.LENGTH_SHORT).show();
                               break;
                           }
                            Intent intent = new Intent();
                            intent.putExtra("money_number", input.getText().toString());
                            setResult(10002, intent);
                            finish();
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("money_number", input.getText().toString());
                            setResult(10002, intent);
                            finish();
                        }
                    }
                } else {
                    // Without a point the whole text is the integer, so "0" or "000" is refused.
                    int i = Integer.parseInt(string);
                    if(i == 0){
                        Toast.makeText(getBaseContext(),"商品价格不能为0",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("money_number", input.getText().toString());
                    setResult(10002, intent);
                    finish();
                }
                break;

            // Returns the current text as typed, without confirm's empty and zero checks.
            case R.id.imageView2:
                Intent intent = new Intent();
                intent.putExtra("money_number", input.getText().toString());
                setResult(10002, intent);

                finish();
                break;

            // Finishes without calling setResult, so no money_number extra is sent back.
            case R.id.rl_back:
                finish();
                break;
        }

    }

    /**
     * Keys that would exceed a limit are ignored without any message.
     */
    private void clicks(View view) {
        int tag = (int) view.getTag();
        StringBuilder sb = new StringBuilder();
        String text = (String) input.getText();
        sb.append(text);
        // On empty text the point gives "0.", double zero leaves it empty, and a digit becomes the
        // whole text.
        if (TextUtils.isEmpty(sb)) {
            if (tag == 10) {
                input.setText("0" + ".");
            } else if (tag == 100) {
                input.setText("");
            } else {
                input.setText(tag + "");
            }
        } else {
            if (tag == 10) {//点击.点
                if (!text.contains(".")) {
                    sb.append(".");
                    input.setText(sb);
                }
            } else if (tag == 100) {
                // Double zero after a point is taken only right after it, so "5." becomes "5.00"
                // while "5.1" stays.
                if (text.contains(".")) {
                    boolean b = text.endsWith(".");
                    if (b) {//小数点后面还没有数字时才补00
                        sb.append("00");
                        input.setText(sb);
                    }
                } else {
                    // With no point, "00" is added only below three characters: "12" becomes
                    // "1200", but "123" is left as it is.
                    if (sb.length() < 3) {//整数部分最多4位
                        sb.append("00");
                        input.setText(sb);
                    }
                }
            } else {
                if (text.contains(".")) {
                    boolean b1 = text.endsWith(".");
                    // A digit right after the point is always taken. Otherwise a third decimal is
                    // refused, so "5.12" stays.
                    if (b1) {
                        sb.append(tag);
                        input.setText(sb);
                    } else {
                        String[] split = text.split("\\.");
                        int length = split[1].length();
                        if (length < 2) {//小数点后面最多2位
                            sb.append(tag);
                            input.setText(sb);
                        }
                    }
                } else {
                    // With no point, digits are added while the text is under four characters, so
                    // "1234" takes no fifth digit.
                    if (sb.length() < 4) {//小数点前面可以有4位整数
                        sb.append(tag);
                        input.setText(sb);
                    }
                }
            }
        }
    }
}
