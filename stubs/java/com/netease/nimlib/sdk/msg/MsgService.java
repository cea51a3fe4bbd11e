/*
 * Stand-in for the NIM SDK's message service (the IM service can't be had here): it keeps the
 * recent-chat list in memory, newest first, one entry per session, and the parser registered for
 * custom attachments. A test or the start adds sessions with updateRecent, as the IM service would
 * when a message comes or goes.
 */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgService {
    private final List<RecentContact> recents = new ArrayList<>();
    private MsgAttachmentParser customAttachmentParser;

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        final List<RecentContact> result;
        synchronized (recents) {
            result = new ArrayList<>(recents);
        }
        return new InvocationFuture<List<RecentContact>>() {
            @Override
            public void setCallback(final RequestCallback<List<RecentContact>> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        };
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /** The parser the IM service turns received custom attachments back with. */
    public MsgAttachmentParser getCustomAttachmentParser() {
        return customAttachmentParser;
    }

    /** Puts a session's latest state at the head of the recent list, replacing its older entry. */
    public void updateRecent(RecentContact recent) {
        synchronized (recents) {
            for (Iterator<RecentContact> it = recents.iterator(); it.hasNext(); ) {
                RecentContact old = it.next();
                if (old.getContactId().equals(recent.getContactId()) && old.getSessionType() == recent.getSessionType()) {
                    it.remove();
                }
            }
            int i = 0;
            while (i < recents.size() && recents.get(i).getTime() > recent.getTime()) i++;
            recents.add(i, recent);
        }
    }
}
