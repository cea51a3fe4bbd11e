/*
 * Holds one answer of the user endpoints as plain read-only data: an outer result with code and
 * msg, and a nested DataBean with the account details. The class has getters only and no
 * constructor or setters, so whatever fills it works on the fields directly. A key the answer
 * lacks keeps the Java default: 0 for the numbers, null for the strings and the store list.
 */
package com.dalvetor.maidian.login;

import java.util.List;

/**
 * The user as the server answers it (user/login, user/refresh): a code, a message, and the
 * user's data (stores, balance, IM account, owner profile).
 */
public class UserBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A nested type, so the answer's data object maps onto its own class. getData returns null
     * when the answer carried no data.
     */
    public static class DataBean {
        private List<String> stores_id;
        private float overage;
        private int is_pay;
        private String uid;
        private String accid;
        private String token;
        private String icon;
        private String qrcode_url;
        private String name;
        private String desc;
        private String wx_account;

        public List<String> getStores_id() {
            return stores_id;
        }

        public float getOverage() {
            return overage;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getUid() {
            return uid;
        }

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }

        public String getIcon() {
            return icon;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getWx_account() {
            return wx_account;
        }
    }
}
