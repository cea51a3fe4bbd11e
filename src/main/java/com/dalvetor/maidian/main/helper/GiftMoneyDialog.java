/*
 * Lets the user choose a red-packet total and a number of recipients with minus and plus controls,
 * then hands both values back to the host activity. Each tap reads the current texts of
 * tv_all_money and tv_all_num, which are the only state the steps share, and checks that each
 * recipient would still get at least one cent; otherwise it shows a toast. The minus and plus
 * helpers truncate the shown value to a whole number before stepping. Views are bound in init,
 * which onCreate calls after the layout is set.
 */
package com.dalvetor.maidian.main.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;

public class GiftMoneyDialog extends Dialog implements View.OnClickListener{

	/**
	 * Used for toasts; mActivity receives the result and is finished on confirm.
	 */
	private Context context;
	private Activity mActivity;
	private Button btn_red;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * tv_all_money holds the total as text with two decimals and tv_all_num the whole recipient
	 * count; both are parsed on every tap, so non-numeric text would make parseFloat throw.
	 */
	private TextView tv_money_reduce,tv_money_add,tv_num_reduce,tv_num_add,tv_all_money,tv_all_num;
	private float average;
	public GiftMoneyDialog(Context context,Activity mActivity) {
        super(context);
        this.context = context;
        this.mActivity = mActivity;
        Window dialogWindow = getWindow();
        // A transparent background lets the layout's own shape show around the centered dialog.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        sp= PreferenceManager.getDefaultSharedPreferences(context);
        editor=sp.edit();

	}	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gift_money);
        init();
    }
	/**
	 * Must run after setContentView, since findViewById finds nothing before the layout is set.
	 */
	public void init(){
		btn_red= (Button) findViewById(R.id.btn_red);
		tv_money_reduce= (TextView) findViewById(R.id.tv_money_reduce);
		tv_money_add= (TextView) findViewById(R.id.tv_money_add);
		tv_num_reduce= (TextView) findViewById(R.id.tv_num_reduce);
		tv_num_add= (TextView) findViewById(R.id.tv_num_add);
		tv_all_money= (TextView) findViewById(R.id.tv_all_money);
		tv_all_num= (TextView) findViewById(R.id.tv_all_num);
		btn_red.setOnClickListener(this);
		tv_money_reduce.setOnClickListener(this);
		tv_money_add.setOnClickListener(this);
		tv_num_reduce.setOnClickListener(this);
		tv_num_add.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String shown;
		float money;
		switch (v.getId()){
			case R.id.tv_money_reduce :

				shown = "" + tv_all_money.getText();
				money=Float.parseFloat(tv_all_money.getText().toString());
				float count=Float.parseFloat(tv_all_num.getText().toString());
				average = (money-1)/count;
				// Rounding to cents keeps float error from refusing a valid split; for example,
				// total 2.00 and count 150 gives 100 cents, which is less than 150, so the step is
				// refused.
				if (Math.round((money-1)*100) >= count) {
					// A minimum of 1 keeps totals of 1 or less from being lowered, and type 1
					// keeps the ".00" suffix.
					minus(shown,tv_all_money,1,1);
				}else{
					Toast.makeText(context, R.string.gt_my, Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.tv_money_add:

				shown = "" + tv_all_money.getText();
				// The fraction is dropped before adding, so 3.50 becomes 4.00.
				plus(shown,tv_all_money,1);
				break;
			case R.id.tv_num_reduce:

				shown = "" + tv_all_num.getText();//分配人数
				float total=Float.parseFloat(tv_all_money.getText().toString());//钱数
				count=Float.parseFloat(tv_all_num.getText().toString());
				count=count-1;
				average=total/count;
				// This compares the total in cents with the already lowered count, so total 1.00
				// and count 5 gives 100 >= 4 and the step goes ahead.
				if (Math.round(total*100) >= count) {
					// A minimum of 10 stops the count at 10: 11 becomes 10, but 10 stays and a
					// toast is shown.
					minus(shown,tv_all_num,10,0);
				}else{
					Toast.makeText(context, R.string.gt_my, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_num_add:

				float amount=Float.parseFloat(tv_all_money.getText().toString());
				float people=Float.parseFloat(tv_all_num.getText().toString());
				people=people+1;
				average=amount/people;
				// This truncates to whole cents. For example, 1.00 over 101 gives 0.0099, so cents is
				// 0 and the step is refused.
				int cents = (int) (average*100);
				if(cents<1){
					Toast.makeText(context, R.string.gt_my, Toast.LENGTH_SHORT).show();
				}else{
					shown = "" + tv_all_num.getText();
					// Type 0 writes a plain integer, so 3 becomes 4.
					plus(shown, tv_all_num, 0);
				}
				break;
			case R.id.btn_red:
				Intent intent=new Intent();
				// Both values go back as the text shown, not as numbers.
				intent.putExtra("moneyNumber",tv_all_money.getText().toString());
				intent.putExtra("peopleNumber",tv_all_num.getText().toString());
				// The chosen total and count go back to the host activity with result code 8, and it closes.
				mActivity.setResult(Constant.RESULTCODE_Redpackage,intent);
				Log.i("fgdd","gdsc");
				// The dialog is dismissed before its activity finishes.
				dismiss();
				mActivity.finish();
				break;
		}
	}

	/**
	 * Truncates num to a whole number, refuses when that is at or below min, and otherwise writes
	 * one less; for example, 5.75 with min 1 becomes 4.00 when type is not 0.
	 */
	private void minus(String num,TextView tv,int min,int type){
		float value=Float.parseFloat(num);
		int whole=(int)value;
		if (whole<=min){
			Toast.makeText(context, R.string.no_docude, Toast.LENGTH_SHORT).show();
		}else{
			if(type==0){
				tv.setText((whole-1)+"");
			}else{
				tv.setText((whole-1)+".00");
			}
		}
	}
	/**
	 * Truncates num and writes one more, with a ".00" suffix only for type 1.
	 */
	private void plus(String num,TextView tv,int type){
		float value=Float.parseFloat(num);
		int whole=(int)value;
		if (type==1) {
			tv.setText((whole + 1)+".00");
		}else{
			tv.setText((whole + 1)+"");
		}
	}
}
