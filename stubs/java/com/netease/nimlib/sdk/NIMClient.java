/*
 * Stand-in for the NIM SDK's entry point (the IM service can't be had here): it hands out the
 * services the app asks for; the notification settings have no effect here.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        SERVICES.put(MsgService.class, new MsgService());
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    static {
        // the file storage service: the SDK's f, behind the SDK's service proxy
        SERVICES.put(com.netease.nimlib.sdk.nos.NosService.class, com.netease.nimlib.h.i.a(
                com.netease.nimlib.sdk.nos.NosService.class, new com.netease.nimlib.b.e.f()));
    }
}
