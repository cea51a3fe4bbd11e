/*
 * Wraps one shop's details in a data object. There are no setters, so the shown code only reads
 * the four string fields, and each stays null until it is filled.
 */
package com.dalvetor.maidian.login;

/**
 * A shop as shop/detail answers it: picture, name, description and industry.
 */
public class StoreEdit_Bean {

    /**
     * Null until it is assigned, so getData() may return null, and a caller must check before
     * reading the shop fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String store_img;
        private String store_name;
        private String store_desc;
        private String industry;

        public String getStore_img() {
            return store_img;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_desc() {
            return store_desc;
        }

        public String getIndustry() {
            return industry;
        }
    }
}
