/*
 * Plain data holder with five public String fields and no behaviour.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class DeliveryBean {
    public String descript;
    public String nick;
    public String wx;
    public String phone;
    public String url;
}
