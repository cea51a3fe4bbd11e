/*
 * Pairs an untyped object with an int cellType; callers must cast object.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class ShopBean {
    public Object object;
    public int cellType;
}
