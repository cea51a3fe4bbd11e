/*
 * Holds a response with a status, a message and a list of groups; each group has an id, a name and
 * its own list of Dataer activity entries, and each entry carries an integer use count.
 */
package com.dalvetor.maidian.main.fragment.bean;

import java.util.List;

public class MarketActivityBean {
    public List<Data> data;

    public String msg;
    public int status;

    public class Data
    {
        public List<Dataer> data_in;
        public String group_id;
        public String group_name;

    }

    public static class Dataer {
        public String active_id;
        public String main_title;
        public String secound_title;
        public String active_url;
        public String active_img;
        public int use_number;
    }
}
