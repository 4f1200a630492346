/*
 * Holds one stored popup row for one user: lid is the popup, uid the owner and pid the row key.
 * Unlike AdvertisementOriginalVO, which has an IftargetBean, it holds type and data as two plain
 * strings. Times are absolute long stamps and level is a long, so rows can be filtered by time and
 * sorted by level in the database.
 */
package com.bellaren.www.app.greendao;

/**
 * Entity of table "ADVERTISEMENT_VO" (see AdvertisementVODao): a marketing popup stored for one
 * user, with absolute start/end stamps and a sort level.
 */
public class AdvertisementVO {

    /**
     * Boxed so a new row can hold null as its key.
     */
    private Long pid;
    private int lid;
    private int uid;
    private String title;
    private String img;
    private String type;
    private String data;
    private String show_page;
    private String frequency;
    /**
     * A long so sorting is numeric: level 10 comes after level 9, which text comparison would
     * reverse, since "10" sorts before "9".
     */
    private long level;
    /**
     * Absolute stamps, unlike the seconds-left values received; compare them only with a clock in
     * the same unit used when they were converted.
     */
    private long start_time;
    private long end_time;

    public AdvertisementVO() {
    }

    /**
     * Takes every column in field order; several arguments share a type (six Strings, two ints,
     * three longs), so a call with two of them swapped still compiles.
     */
    public AdvertisementVO(Long pid, int lid, int uid, String title, String img, String type, String data,
                           String show_page, String frequency, long level, long start_time, long end_time) {
        this.pid = pid;
        this.lid = lid;
        this.uid = uid;
        this.title = title;
        this.img = img;
        this.type = type;
        this.data = data;
        this.show_page = show_page;
        this.frequency = frequency;
        this.level = level;
        this.start_time = start_time;
        this.end_time = end_time;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getShow_page() {
        return show_page;
    }

    public void setShow_page(String show_page) {
        this.show_page = show_page;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
