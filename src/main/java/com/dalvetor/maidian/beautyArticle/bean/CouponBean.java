/*
 * Plain data holder: three public String fields, no methods or validation.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class CouponBean {
    public String coupon_up;
    public String coupon_down;
    public String money;
}
