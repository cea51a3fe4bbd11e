/*
 * Custom chat attachment for the request-for-goods message type SEND_TOPIC. Outgoing messages copy
 * the message body, point strings and buyer from a SendMessageBean, and packData serializes them.
 * Incoming payloads are parsed with Gson into a map data bean and posted on the default EventBus
 * as a FirstEvent for whichever screen is subscribed.
 */
package com.dalvetor.maidian.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalvetor.maidian.bean.FirstEvent;
import com.dalvetor.maidian.bean.MapDataBean;
import com.dalvetor.maidian.bean.SendMessageBean;

import org.greenrobot.eventbus.EventBus;

public class ChatMesssageAttachment extends CustomAttachment {
    private SendMessageBean.Msg msg;
    private String actual_pointStr;
    private String vir_pointStr;
    private String buyerStr;

    public ChatMesssageAttachment(SendMessageBean sendMessageBean, boolean send) {
        super(CustomAttachmentType.SEND_TOPIC);
        msg = sendMessageBean.msg;
        actual_pointStr = sendMessageBean.actual_point;
        vir_pointStr = sendMessageBean.vir_point;
        buyerStr = sendMessageBean.buyer;
        System.out.println("发送:" + sendMessageBean.actual_point);
    }

    /**
     * This constructor sets only the attachment type and leaves all four fields null.
     */
    public ChatMesssageAttachment(JSONObject obj) {
        super(CustomAttachmentType.SEND_TOPIC);

    }

    @Override
    protected void parseData(JSONObject data) {
        System.out.println("收到1:" + data);  //对方发送过来的消息
        Gson gson = new Gson();
        // The fastjson object is turned back into a JSON string so that Gson can bind it; the
        // event is posted only when parsing yields an object.
        MapDataBean.DataBeanX.DataBean received = gson.fromJson(data.toString(), MapDataBean.DataBeanX.DataBean.class);
        if (received != null) {
            EventBus.getDefault().post(new FirstEvent(received));
        }
    }


    @Override
    protected JSONObject packData() {
        // The keys carry a "Str" suffix that the SendMessageBean field names do not, so a reader
        // of this payload must use these exact key names.
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("actual_pointStr", actual_pointStr);
        data.put("vir_pointStr", vir_pointStr);
        data.put("buyerStr", buyerStr);
        return data;
    }
}
