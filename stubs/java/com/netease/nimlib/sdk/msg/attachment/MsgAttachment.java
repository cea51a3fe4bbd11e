/* Stand-in for the NIM SDK: the attachment of an IM message, sent as the JSON it packs itself into. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /**
     * @param send true when the message is being sent (local-only fields are left out)
     */
    String toJson(boolean send);
}
