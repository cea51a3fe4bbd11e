/*
 * Shows one settings dialog over this activity's empty window and keeps the activity alive only
 * while that dialog is open. The int extra "type" picks the dialog: 0 opens the store dialog, and
 * any other value opens the personal dialog, including the -1 used when the extra is missing. The
 * dialog's completion callback sets result code 6609 with the launching intent and dismisses the
 * dialog. Any dismissal then finishes the activity. Picker results sent back to the activity are
 * passed on to whichever dialog was created.
 */
package com.dalvetor.maidian.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dalvetor.maidian.R;

public class TransparentActivity extends Activity{
    /**
     * onActivityResult passes on only results whose request code is one of these two values; it
     * ignores all others.
     */
    public static final int CHOOSE_PHOTO = 2014;
    public static final int CHOOSE_QRCODE = 2015;
    private PersonalInfoDialog personalInfoDialog;
    private StoreSettingsDialog storeSettingsDialog;
    private Intent intent;
    private int type;   //0,店铺专用版  其他,个人专用版
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //因为要展示一个Dialog，所以隐藏该Activity的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_transparent);
        intent = getIntent();
        // A missing extra gives -1. Since only 0 selects the store branch, a caller that sends no
        // type gets the personal dialog.
        type = intent.getIntExtra("type",-1);
        if (type == 0){
            //店铺专用版
            storeSettingsDialog = new StoreSettingsDialog(this, this, new StoreSettingsDialog.OnStoreSetCompleteListener() {
                @Override
                public void onComplete() {
                    // The caller sees 6609 only when the completion callback ran. A dismissal
                    // without it finishes with the activity's default result.
                    setResult(6609, intent);
                    storeSettingsDialog.dismiss();
                }
            });
            storeSettingsDialog.show();

            // Finishing on dismiss ties the activity's lifetime to the dialog, so the transparent
            // window never stays open without a dialog on top.
            storeSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }else {
            //个人专用版
            personalInfoDialog = new PersonalInfoDialog(this, this, new PersonalInfoDialog.OnPersonalSetCompleteListener() {
                @Override
                public void onComplete() {
                    setResult(6609, intent);
                    personalInfoDialog.dismiss();
                }

                @Override
                public void onBack() {

                }
            });
            personalInfoDialog.show();
            personalInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Each instance creates only one of the two dialogs, so at most one of the null checks
        // below passes and only that dialog receives the result.
        if (requestCode == CHOOSE_PHOTO || requestCode == CHOOSE_QRCODE) {
            if (null != storeSettingsDialog) {
                storeSettingsDialog.onSelectReturn(requestCode, resultCode, data);
            }
            if (null != personalInfoDialog) {
                personalInfoDialog.onSelectReturn(requestCode, resultCode, data);
            }
        }
    }
}
