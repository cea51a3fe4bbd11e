/*
 * A horizontal number picker built in code: a "-" text button, a numeric EditText and a "+" text
 * button. Both buttons share one click handler. It reads the field, adds or subtracts one, and
 * writes the result back through setCurrentNum. That method and getNumText clamp the value to
 * minValue..maxValue, so a typed or stale value outside the range is corrected whenever it is read
 * or set. The setters return the view so calls can be chained.
 */
package com.dalvetor.maidian.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number field between a "-" and a "+" button, kept within a minimum (0 unless set) and a
 * maximum (none unless set); the field also takes typed digits.
 */
public class NumberPickerView extends LinearLayout implements View.OnClickListener {
    /**
     * Only the plus button is kept. onClick treats any other clicked view as the minus button.
     */
    private final TextView plus;
    private final EditText number;
    private int minValue;
    /**
     * Integer.MAX_VALUE stands for "no maximum" until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        button("-");
        number = new EditText(context);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setGravity(Gravity.CENTER);
        number.setMinEms(3);
        number.setText("0");
        addView(number);
        plus = button("+");
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        // Ten density-independent pixels turned into pixels, for example 20 px at density 2.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public NumberPickerView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /**
     * Only stores the bound. The text already shown is not re-clamped until the next getNumText or
     * setCurrentNum.
     */
    public NumberPickerView setMinDefaultNum(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public NumberPickerView setCurrentNum(int currentNum) {
        // Clamps before showing. With minimum 1 and maximum 5, a request for 7 shows "5" and one
        // for 0 shows "1".
        number.setText(String.valueOf(Math.max(minValue, Math.min(maxValue, currentNum))));
        return this;
    }

    /** The number shown, brought within the bounds; an empty field counts as the minimum. */
    public int getNumText() {
        String text = number.getText().toString().trim();
        // The field is parsed as a long, so a typed value just past the int range is clamped to
        // maxValue instead of wrapping. For example, "3000000000" becomes 2147483647 when no
        // maximum is set.
        long value = TextUtils.isEmpty(text) ? minValue : Long.parseLong(text);
        return (int) Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public void onClick(View v) {
        // Stepping below the minimum is undone by the clamp: at 0 with minimum 0, "-" gives -1,
        // which setCurrentNum shows as 0.
        setCurrentNum(getNumText() + (v == plus ? 1 : -1));
    }
}
