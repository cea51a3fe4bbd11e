package com.dalvetor.maidian.main.discount;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon template (coupon/get_template_detail_v2): its name and the picture and text fields of
 * its front and back, each with its place and style in the template's own pixel size.
 */
public class Dis_setContent_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<FieldBean> img_field = new ArrayList<>();
        private List<FieldBean> text_field = new ArrayList<>();
        private List<FieldBean> img_field_back = new ArrayList<>();
        private List<FieldBean> text_field_back = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<FieldBean> getImg_field() {
            return img_field;
        }

        public List<FieldBean> getText_field() {
            return text_field;
        }

        public List<FieldBean> getImg_field_back() {
            return img_field_back;
        }

        public List<FieldBean> getText_field_back() {
            return text_field_back;
        }

        /**
         * One field. field_type 0 is a picture (defaultT its URL or local path), 1 a text
         * (defaultT the text). style_level tells the fields apart; picture 0 is the background.
         * alignment: 2 centre, 3 right, else left. editable 0 hides the field from the form.
         */
        public static class FieldBean {
            private int field_type;
            private int style_level;
            private String name;
            @SerializedName("default")
            private String defaultT;
            private int x;
            private int y;
            private int width;
            private int height;
            private int size;
            private String color;
            private int alignment;
            private int rotation;
            private String font;
            private int editable;

            public int getField_type() {
                return field_type;
            }

            public int getStyle_level() {
                return style_level;
            }

            public String getName() {
                return name;
            }

            public String getDefaultT() {
                return defaultT;
            }

            public void setDefaultT(String defaultT) {
                this.defaultT = defaultT;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getSize() {
                return size;
            }

            public String getColor() {
                return color;
            }

            public int getAlignment() {
                return alignment;
            }

            public int getRotation() {
                return rotation;
            }

            public String getFont() {
                return font;
            }

            public int getEditable() {
                return editable;
            }
        }
    }
}
