package com.dalvetor.maidian.main.discount;

import java.util.List;

/**
 * Answer of coupon/display: the shop's coupons, each as it was created with coupon/create.
 */
public class Discount_Bean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One coupon; a blank one (no name) stands for the "add" card. */
    public static class DataBean {
        private int type;
        private String name;
        private int threshold;
        private int duration;
        private String detail;
        private int amount;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getThreshold() {
            return threshold;
        }

        public int getDuration() {
            return duration;
        }

        public String getDetail() {
            return detail;
        }

        public int getAmount() {
            return amount;
        }
    }
}
