/*
 * Plain data holder with three public String fields: url, desc_name, desc.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class DescriptBean {
    public String url;
    public String desc_name;
    public String desc;
}
