package com.dalvetor.maidian.session;

import android.content.Context;

import com.dalvetor.maidian.session.extension.CustomAttachParser;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The app's IM sessions: registers its custom message attachments with the IM SDK at start, and
 * opens one-to-one chats.
 */
public class SessionHelper {

    /** Called once from the Application, after NIMClient.init. */
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
