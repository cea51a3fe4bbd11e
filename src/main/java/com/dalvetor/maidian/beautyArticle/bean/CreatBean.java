/*
 * Plain data holder: h, w, url, an int type and a nested Para of string fields.
 */
package com.dalvetor.maidian.beautyArticle.bean;

import java.io.Serializable;

public class CreatBean {
    public String h;
    public String w;
    public Para para;
    public int type;
    public String url;


    /**
     * Only Para implements Serializable; the outer CreatBean does not.
     */
    public static class Para implements Serializable {
        public String align;
        public String text;
        public String slope;
        public String thickness;
        public String color;
        public String size;
    }
}
