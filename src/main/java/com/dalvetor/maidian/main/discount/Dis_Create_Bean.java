package com.dalvetor.maidian.main.discount;

/**
 * The answer of coupon/create_v2: code 200 with the new coupon's id and the URL its QR code holds.
 */
public class Dis_Create_Bean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String qrcode_url;

        public int getId() {
            return id;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }
    }
}
