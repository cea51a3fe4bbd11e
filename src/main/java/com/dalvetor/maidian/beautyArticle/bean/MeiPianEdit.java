/*
 * Holds an int status and a Data record; Data is non-static, so it needs an enclosing MeiPianEdit.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class MeiPianEdit {
    public int status;
    public Data data;

    public class Data {
        public String wx_id;
        public String author;
        public String head_portrait;
        public String bf_id;
        public String introduce;
    }

}
