package com.dalvetor.maidian.main.fragment.bean;

import java.util.List;

/**
 * Answer of the store-home call (MainActivity): the article rows under the store header, and the
 * shop's figures the header shows.
 */
public class ArticleBean {
    private int code;
    private List<DataBean> data;
    private StatsBean stats;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public StatsBean getStats() {
        return stats;
    }

    public static class DataBean {
        private String image;
        private String title;
        private String time;
        private String title_url;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getTitle_url() {
            return title_url;
        }
    }

    /**
     * The header figures, kept in the default prefs under these names for MainStoreAdapter, and the
     * banners of the marketing tab (img1, link1) and the template tab (img2, link2).
     */
    public static class StatsBean {
        public int consumer_num;
        public String lay_profit;
        public String cash_flaw;
        public int store_red_num;
        public int vip_num;
        public int w_off_num;
        public String img1;
        public String link1;
        public String img2;
        public String link2;
    }
}
