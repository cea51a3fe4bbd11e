package com.dalvetor.maidian.bean;

/**
 * One row of the recent-chat list: the contact's account, avatar url and name, the last message
 * with its time in milliseconds, and the unread count.
 */
public class PrivateChatBean {

    private String account;
    private String url;
    private String name;
    private String content;
    private long time;
    private int unreadCount;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
