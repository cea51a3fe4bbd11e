/*
 * Holds a response whose data list reuses MarketActivityBean.Dataer; the nested Data class has the
 * same fields but keeps use_number as a string.
 */
package com.dalvetor.maidian.main.fragment.bean;

import java.util.List;

public class showBean {
    public List<MarketActivityBean.Dataer> data;

    public String msg;
    public int status;

    public static class Data
    {
        public String active_id;
        public String main_title;
        public String secound_title;
        public String active_url;
        public String active_img;
        public String use_number;

    }
}
