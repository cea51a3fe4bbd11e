/*
 * Holds status, msg and a Data member whose package-private class is empty.
 */
package com.dalvetor.maidian.beautyArticle.bean;

public class PasrseBean {
    public Data data;
    public String msg;
    public int status;

    class Data {

    }
}
