/*
 * Holds a list of articles, each with a category, cover, title, summary, link, posting fields and
 * counters, all stored as strings, the counts included.
 */
package com.dalvetor.maidian.main.fragment.bean;

import java.util.List;

public class articalBean {
    public List<Bean> articles;

    public class Bean
    {
        public String category;
        public String cover;
        public String created_at;
        public String gzh_id;
        public String post_date;
        public String post_user;
        public String share_count;
        public String summary;
        public String title;
        public String url;
        public String using_count;
        public String visit_count;

    }
}
