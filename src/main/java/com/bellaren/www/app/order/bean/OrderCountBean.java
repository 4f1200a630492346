/*
 * Mutable holder for one order-status entry shown in the UI: a title, its count, a read flag and a
 * flag that chooses how its image is drawn.
 */
package com.bellaren.www.app.order.bean;

/**
 * 获取订单各状态数量
 */
public class OrderCountBean {
    private String title;
    private int count;
    private boolean isread; //标示是否消息已读
    private boolean isPress; //标志图片显示状态

    public OrderCountBean(String title, int count, boolean isread, boolean isPress) {
        this.title = title;
        this.count = count;
        this.isread = isread;
        this.isPress = isPress;
    }

    /**
     * This constructor does not set isPress, so the flag keeps Java's default of false until
     * setPress is called.
     */
    public OrderCountBean(String title, int count, boolean isread) {
        this.title = title;
        this.count = count;
        this.isread = isread;
    }

    public boolean isPress() {
        return isPress;
    }

    public void setPress(boolean press) {
        isPress = press;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
