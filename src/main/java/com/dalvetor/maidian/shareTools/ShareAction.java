package com.dalvetor.maidian.shareTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * Shares links and pictures through the system share sheet (WeChat among its targets).
 */
public class ShareAction {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Context context;
    private final Activity activity;

    public ShareAction(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** A link card: title, description and url, with the picture at imagePath when there is one. */
    public void simpleShare(String title, String describe, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, describe + "\n" + url);
        share(intent, title, imagePath);
    }

    /** A picture to WeChat, or to any app that takes pictures when WeChat is not installed. */
    public void shareWeChat(String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        if (intent.setType("image/*").resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        share(intent, "分享到微信", imagePath);
    }

    /** A saved picture to any app that takes it. */
    public void sharePictureToAndroid(String title, String text, String url, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text + url);
        }
        share(intent, title, imagePath);
    }

    private void share(Intent intent, String title, String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
