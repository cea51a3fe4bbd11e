/*
 * Message payload made of a Msg with its Content, plus point values and a buyer, all held in
 * public mutable fields.
 */
package com.dalvetor.maidian.bean;

import java.util.List;

public class SendMessageBean {

    public Msg msg;
    public String vir_point;
    public String actual_point;
    public String buyer;

    public static class Msg {

        public String desc;
        public String tid;
        public String price;
        public String end_time;
        public String is_fuzzy;
        public String create_time;
        public String author_image;
        public String author_id;
        public String is_vip;
        public String msg_type;
        public Content content;

    }

    /**
     * Content inherits every field of MapDataBean.ContentBean and adds its own text, link and
     * string list pics.
     */
    public static class Content extends MapDataBean.ContentBean{
        public String text;
        public String link;
        public List<String> pics;

    }

}
