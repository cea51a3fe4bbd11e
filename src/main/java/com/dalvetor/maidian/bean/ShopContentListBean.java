/*
 * Holds a content description and a first image value behind getters and setters that do no
 * validation; both start as null.
 */
package com.dalvetor.maidian.bean;

public class ShopContentListBean {

    private String content_desc;
    private String first_img;

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getFirst_img() {
        return first_img;
    }

    public void setFirst_img(String first_img) {
        this.first_img = first_img;
    }
}
