/*
 * Shows a fixed, non-cycling wheel of industry names and reports the chosen name through a
 * callback. onCreate inflates the layout, binds the wheel and button, and fills the wheel from the
 * industries array. A tap on the select button reads the wheel's index, looks the name up in that
 * same array, passes it to the listener and dismisses the dialog.
 */
package com.dalvetor.maidian.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.widget.WheelView;

import com.dalvetor.maidian.R;

public class WheelPickerDialog extends Dialog {

    private String[] industries;
    private WheelPickerDialog.OnWheelSelectCompleteListener listener;
    @BindView(R.id.wl_wheel)
    WheelView wlWheel;
    @BindView(R.id.tv_select)
    TextView tvSelect;


    public WheelPickerDialog(Context context, OnWheelSelectCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheelpicker);
        ButterKnife.bind(this);
        // The listener gets industries[selectedIndex], so the wheel items and this array must stay
        // the same array, in the same order.
        industries = new String[]{"餐饮", "服饰鞋帽", "蛋糕烘焙", "日用百货", "家具家纺", "医药健康"
                , "美容养身", "生鲜果蔬", "茶饮酒水", "美妆", "礼品鲜花", "汽车服务", "教育培训", "旅游"
                , "亲子母婴", "图书音像", "软件服务", "其他"};
        // With cycling disabled, the wheel stops at the first and last entries instead of
        // wrapping, so the selected index stays within 0 to 17.
        wlWheel.setCycleDisable(true);
        wlWheel.setSelectedIndex(0);
        wlWheel.setItems(industries);
        wlWheel.setTextSize(20);
    }


    @OnClick({R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                if (listener != null) {
                    int selectedIndex = wlWheel.getSelectedIndex();
                    // The index indexes the array directly. For example, a wheel stopped at index
                    // 2 sends "蛋糕烘焙".
                    listener.onSelectComplete(industries[selectedIndex]);
                }
                // The dialog is dismissed even when no listener was given, so the button always
                // closes it.
                dismiss();
                break;
        }
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     */
    interface OnWheelSelectCompleteListener {
        void onSelectComplete(String selected);
    }

}
