/* Stand-in for the NIM SDK: options given to NIMClient.init. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
