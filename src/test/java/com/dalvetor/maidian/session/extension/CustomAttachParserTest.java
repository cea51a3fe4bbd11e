/*
 * Checks custom NIM attachments through their JSON form. A SendMessageBean wrapped in
 * ChatMesssageAttachment serializes with type SEND_TOPIC. The parser MsgService holds turns it
 * back and posts one FirstEvent whose MapDataBean carries the same fields. A SnapChat payload made
 * by packData parses to SnapChatAttachment, whose sent form leaves out the local path, and the
 * Guess type parses to null.
 */
package com.dalvetor.maidian.session.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.bean.FirstEvent;
import com.dalvetor.maidian.bean.MapDataBean;
import com.dalvetor.maidian.bean.SendMessageBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    public static class Subscriber {
        final List<FirstEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(FirstEvent event) {
            events.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        // The default EventBus is shared by every test, so the subscriber is removed after each
        // one.
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void aSentTopicParsesBackThroughTheRegisteredParserAndReachesEventBus() {
        SendMessageBean bean = new SendMessageBean();
        bean.msg = new SendMessageBean.Msg();
        bean.msg.desc = "2 boxes of tea";
        bean.msg.price = "36.5";
        bean.msg.content = new SendMessageBean.Content();
        bean.msg.content.text = "green";
        bean.msg.content.pics = Arrays.asList("https://img.example/1.jpg");
        bean.actual_point = "12";
        bean.vir_point = "3";
        bean.buyer = "u1001";
        String json = new ChatMesssageAttachment(bean, true).toJson(true);
        // The sent JSON carries its kind in the top-level type field.
        assertEquals(CustomAttachmentType.SEND_TOPIC, JSON.parseObject(json).getIntValue("type"));

        // Registered only after serializing, so the one event counted below comes from parse().
        EventBus.getDefault().register(subscriber);
        // the Application registered it at start (SessionHelper.init)
        MsgAttachmentParser parser = NIMClient.getService(MsgService.class).getCustomAttachmentParser();
        MsgAttachment parsed = parser.parse(json);

        assertTrue(parsed instanceof ChatMesssageAttachment);
        assertEquals(1, subscriber.events.size());
        // The bean's fields reach the event under other names: actual_point as actual_pointStr,
        // vir_point as vir_pointStr and buyer as buyerStr.
        MapDataBean.DataBeanX.DataBean data = subscriber.events.get(0).getmDataBean();
        assertEquals("2 boxes of tea", data.msg.desc);
        assertEquals("36.5", data.msg.price);
        assertEquals("green", data.msg.content.text);
        assertEquals(Arrays.asList("https://img.example/1.jpg"), data.msg.content.pics);
        assertEquals("12", data.actual_pointStr);
        assertEquals("3", data.vir_pointStr);
        assertEquals("u1001", data.buyerStr);
    }

    @Test
    public void aSnapChatParsesBackWithItsFileFieldsAndSendsNoLocalPath() {
        JSONObject data = new JSONObject();
        data.put("path", "/sdcard/snap.jpg");
        data.put("md5", "9e107d9d372bb6826bd81d3542a419d6");
        data.put("url", "https://nos.example/snap.jpg");
        data.put("size", 2048L);
        // packData joins the type and this data object into the attachment JSON that parse()
        // reads.
        String json = CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);

        MsgAttachment parsed = new CustomAttachParser().parse(json);

        assertTrue(parsed instanceof SnapChatAttachment);
        // toJson(false) gives back the packed JSON, path included; the two are compared as parsed
        // objects so key order does not matter.
        assertEquals(JSON.parseObject(json), JSON.parseObject(parsed.toJson(false)));
        // toJson(true), the sent form, drops the local path but keeps size and url.
        JSONObject sent = JSON.parseObject(parsed.toJson(true)).getJSONObject("data");
        assertFalse(sent.containsKey("path"));
        assertEquals(2048L, (long) sent.getLong("size"));
        assertEquals("https://nos.example/snap.jpg", sent.getString("url"));
    }

    @Test
    public void anUnknownTypeParsesToNothing() {
        assertNull(new CustomAttachParser().parse(CustomAttachParser.packData(CustomAttachmentType.Guess, new JSONObject())));
    }
}
