/*
 * Event carrying one boolean refresh flag that is set only at construction.
 */
package com.dalvetor.maidian.bean;

public class RefreshMoneyEvent {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public RefreshMoneyEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
