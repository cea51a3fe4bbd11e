/*
 * Integer type codes that tell custom chat attachments apart when they are packed and parsed.
 */
package com.dalvetor.maidian.session.extension;

public interface CustomAttachmentType {
    // 自定义消息（好友私聊）
    // 普通类型
    int Sticker = 3;

    // 游戏ack消息-石头剪刀布
    int Guess = 1;
    int SnapChat = 2;
    int RTS = 4;

    //要货信息消息
    int SEND_TOPIC = 7;
}
