/*
 * Holds a response with a status, a message and a flat list of activities, each with an id, two
 * titles, a link and an image, but no use count.
 */
package com.dalvetor.maidian.main.fragment.bean;

import java.util.List;

public class MarkethotBean {
    public List<Data> data;

    public String msg;
    public int status;

    public class Data
    {
        public String active_id;
        public String main_title;
        public String secound_title;
        public String active_url;
        public String active_img;

    }
}
