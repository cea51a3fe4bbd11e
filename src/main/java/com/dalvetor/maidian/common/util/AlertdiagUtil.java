/*
 * Shows AlertDialogs holding one EditText that edits a given TextView's text in place. Each
 * variant seeds the field from the TextView, asks for the soft keyboard, caps the input length,
 * and on the commit button writes the result back and calls the static monAlertDiagListener. That
 * listener must be set before any commit; a null listener throws when the button is pressed. The
 * button labelled 取消 is registered as positive and 确定 as negative, so the negative callback does
 * the commit. The third variant picks seeding, length cap, keyboard type and result format from an
 * integer type code.
 */
package com.dalvetor.maidian.common.util;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AlertdiagUtil {

    /**
     * Static, so one listener serves every dialog; the instance setter writes this same field, so
     * the last listener set wins.
     */
    public static OnAlertDiagListener monAlertDiagListener;

    // 自定义弹框
    public static void showAlertdiag(final Activity context, final  TextView tv, String title, final int length, final boolean isNull) {

        final EditText et = new EditText(context);
        et.requestFocus();
        et.setText(tv.getText().toString());
        // Puts the cursor after the seeded text.
        et.setSelection(tv.getText().toString().length());
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both calls try to bring up the soft keyboard for the new field before the dialog is
        // shown.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Caps typing at length characters; afterTextChanged shows its toast once the text reaches
        // exactly this cap.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        et.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                int leng=editable.length();
                // Remaining room; 0 means the cap was hit, for example length 10 with 10
                // characters typed.
                int result = length-leng;

                if(result==0)
                {
                    Toast.makeText(context, "不能超过20字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setView(et);
        // Labelled 取消 but registered as positive: it only hides the keyboard and closes, leaving
        // tv untouched.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                dialog.dismiss();

            }
        }).create();
        // Commit button, registered as negative despite its 确定 label.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                // Trimmed input replaces the text when non-empty; an empty result is written only
                // when isNull is true, otherwise tv keeps its old text.
                String input = et.getText().toString().trim();
                if(!TextUtils.isEmpty(input))
                {
                    tv.setText(input);
                }
                else
                {
                    if(isNull) {
                        tv.setText(input);
                    }
                }

                // Called even when tv was left unchanged.
                monAlertDiagListener.onCompleted(tv);
                dialog.dismiss();
            }
        }).create();
        builder.create().show();
    }


    // 自定义弹框
    public static void showAlertdiag(final Activity context, final  TextView tv, String title) {

        final EditText et = new EditText(context);
        et.requestFocus();
        et.setText(tv.getText().toString());
        et.setSelection(tv.getText().toString().length());
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Fixed 20-character cap, the same figure the toast text and the remaining-room check use.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                int leng=editable.length();
                int result = 20-leng;

                if(result==0)
                {
                    Toast.makeText(context, "不能超过20字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setView(et);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                dialog.dismiss();

            }
        }).create();
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                // Neither trimmed nor checked: an empty field clears tv.
                String input = et.getText().toString();
                tv.setText(input);
                monAlertDiagListener.onCompleted(tv);
                dialog.dismiss();
            }
        }).create();
        builder.create().show();
    }


    /*
    设置点击事件的回调
     */
    public void setOnAlertDiagListener(OnAlertDiagListener onAlertDiagListener)
    {
        this.monAlertDiagListener=onAlertDiagListener;
    }

    public interface OnAlertDiagListener
    {
        void  onCompleted(TextView tv);
    }



    // 自定义弹框
    public static void showAlertdiag(final Activity context, final  TextView tv, String title,int TYpe) {

        final EditText et = new EditText(context);
        et.requestFocus();

        // Type 1 parses tv as a number and truncates it to an int, so "12.75" is seeded as "12";
        // text that is not numeric throws NumberFormatException here.
        if(TYpe==1)
        {
            int value=(int) Double.parseDouble(tv.getText()+"");

            String  first=value+"";
            et.setText(first);
            System.out.println("dsds:" +first.length());
            System.out.println("dsds1:" +et.getText().length());
            et.setSelection(et.getText().length());
        }

        else if(TYpe==7)
        {
            // Type 7 starts empty instead of seeding from tv.
            et.setText("");
        }

        else{

            et.setText(tv.getText().toString());
            System.out.println("dsds12:" +et.getText().toString().length());
            et.setSelection(et.getText().toString().length());
        }


        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Caps: type 3 allows 3 characters, type 1 allows 4, every other type 20.
        if(TYpe==3)
        {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }

        else if(TYpe==1)
        {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }

        else{
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }


        // Types 1 and 3 get a number keyboard, type 2 a phone keyboard, any other type the
        // default.
        if(TYpe==3||TYpe==1)
        {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else  if(TYpe==2)
        {
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        et.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                int leng=editable.length();
                // Measured against 20 whatever cap was set, so types 1 and 3, capped at 4 and 3,
                // never reach the toast.
                int result = 20-leng;

                if(result==0)
                {
                    Toast.makeText(context, "不能超过20字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setView(et);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                dialog.dismiss();

            }
        }).create();
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                String input = et.getText().toString();
                // Type 1 writes a two-decimal amount: an empty field gives "0.00" and "12" gives
                // "12.00"; other types copy the raw input.
                if(TYpe==1)
                {
                    if(TextUtils.isEmpty(input))
                    {
                        tv.setText("0.00");
                    }
                    else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        tv.setText(df.format(new BigDecimal(input)));
                    }
                }
                else
                tv.setText(input);
                monAlertDiagListener.onCompleted(tv);
                dialog.dismiss();
            }
        }).create();
        builder.create().show();
    }
}
