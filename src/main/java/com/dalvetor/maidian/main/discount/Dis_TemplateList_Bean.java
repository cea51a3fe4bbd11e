/*
 * Holds the answer as read-only nested data: code, then a DataBean with two category lists and a
 * list of template entries. There are getters only, so any key the answer lacks stays null or 0.
 */
package com.dalvetor.maidian.main.discount;

import java.util.List;

/**
 * Answer of coupon/display_style_templates_v2: without a category the category names and ids,
 * with one the templates of the asked page.
 */
public class Dis_TemplateList_Bean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A list the answer lacks stays null rather than empty.
         */
        private List<String> category_names;
        private List<Integer> category_ids;
        private List<TemplateInfosBean> template_infos;

        public List<String> getCategory_names() {
            return category_names;
        }

        public List<Integer> getCategory_ids() {
            return category_ids;
        }

        public List<TemplateInfosBean> getTemplate_infos() {
            return template_infos;
        }

        /**
         * One template entry. page_number tells which page the entry belongs to, and category_id
         * which category it belongs to.
         */
        public static class TemplateInfosBean {
            private int id;
            private String picture;
            private String intro_url;
            private int page_number;
            private int category_id;

            public int getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public int getPage_number() {
                return page_number;
            }

            public int getCategory_id() {
                return category_id;
            }
        }
    }
}
