/*
 * Plain data holder made of a status code plus one data object, which carries the user and store
 * header texts and images and a list of goods.
 */
package com.dalvetor.maidian.shareTools.adapter;

import java.util.List;

public class GoodsBean {
    public int status;
    public Dat data;



    public class Dat {
        public String user_description;

        public String store_description;

        public String store_img;

        public String user_name;

        public String store_name;

        public String user_img;

        public List<Data> goods;


        public class Data {
            public String content_desc;

            public String price;

            public String first_img;

        }
    }
}
