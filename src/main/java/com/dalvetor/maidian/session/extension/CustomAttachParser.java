package com.dalvetor.maidian.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Packs the app's custom messages as {"type": n, "data": {...}} and turns received ones back into
 * their attachments by type; a type it does not know gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        JSONObject data = object.getJSONObject(KEY_DATA);
        switch (object.getIntValue(KEY_TYPE)) {
            case CustomAttachmentType.SnapChat:
                return new SnapChatAttachment(data);
            case CustomAttachmentType.SEND_TOPIC:
                ChatMesssageAttachment attachment = new ChatMesssageAttachment(data);
                attachment.fromJson(data);
                return attachment;
            default:
                return null;
        }
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
