/*
 * Holds one row per popup showing: lid names the popup, uid the user, show_time the day, and pid
 * the row key.
 */
package com.bellaren.www.app.greendao;

/**
 * Entity of table "ADVERTISEMENT_RECORD_VO" (see AdvertisementRecordVODao): one showing of a
 * popup to a user, on the day show_time (yyyyMMdd).
 */
public class AdvertisementRecordVO {

    /**
     * Boxed Long so a new record can carry null as its key.
     */
    private Long pid;
    private int lid;
    private int uid;
    /**
     * Kept as int so days compare numerically: in yyyyMMdd form a later day is always a larger
     * number.
     */
    private int show_time;

    public AdvertisementRecordVO() {
    }

    public AdvertisementRecordVO(Long pid, int lid, int uid, int show_time) {
        this.pid = pid;
        this.lid = lid;
        this.uid = uid;
        this.show_time = show_time;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }
}
