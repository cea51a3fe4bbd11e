/*
 * Plain mutable holder for one content item, with public fields and no logic.
 */
package com.dalvetor.maidian.bean;

public class ContentBean {
    public String tid;
    public String text;
    public String link;
    public int type;
    public String url;
}
