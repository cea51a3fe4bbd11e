/*
 * Wraps one map data record, fixed at construction and never replaced.
 */
package com.dalvetor.maidian.bean;

public class FirstEvent {

    private MapDataBean.DataBeanX.DataBean mDataBean;

    public FirstEvent(MapDataBean.DataBeanX.DataBean dataBean) {
        mDataBean = dataBean;
    }

    /**
     * Returns the record exactly as passed in, which may be null.
     */
    public MapDataBean.DataBeanX.DataBean getmDataBean() {
        return mDataBean;
    }
}
