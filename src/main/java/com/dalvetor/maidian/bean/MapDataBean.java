package com.dalvetor.maidian.bean;

/**
 * Beans of the messages shown on the map. A received type-7 message (see ChatMesssageAttachment)
 * is read into a {@link DataBeanX.DataBean}.
 */
public class MapDataBean {

    public static class DataBeanX {

        /** One message on the map, with the fields that ChatMesssageAttachment packs. */
        public static class DataBean {
            public SendMessageBean.Msg msg;
            public String actual_pointStr;
            public String vir_pointStr;
            public String buyerStr;
        }
    }

    /** The content of a message; SendMessageBean.Content fills in its fields. */
    public static class ContentBean {
    }
}
