/* Stand-in for the NIM SDK: how new messages are announced in the status bar. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    /** The activity a tap on the notification opens. */
    public Class<?> notificationEntrance;
}
