package com.dalvetor.maidian;

import android.app.Application;

import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.session.SessionHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Sets up what the screens rely on before any of them opens: DemoCache and the IM SDK with
 * the app's custom message attachments.
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        DemoCache.setNotificationConfig(config);

        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = config;
        NIMClient.init(this, null, options);
        NimUIKit.init(this);
        SessionHelper.init();
    }
}
