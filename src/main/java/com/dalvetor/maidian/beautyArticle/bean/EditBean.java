/*
 * Data holder pairing a url with a Data record whose content lists CreatBean items.
 */
package com.dalvetor.maidian.beautyArticle.bean;

import java.util.ArrayList;

public class EditBean {
    public Data data;
    public String url;

    public static class Data {
        public String wx_id;
        public String head_portrait;
        public String pub_time;
        public String author;
        public String title;
        /**
         * Underscore needed: float is a Java keyword.
         */
        public String _float;
        public String read_num;
        public ArrayList<CreatBean> content;
        public String introduce;
    }
}
