package com.bellaren.www.app.commodityRelease.bean;

/**
 * Size of an uploaded image; sent as JSON in the "img_info" field.
 */
public class ImgInfoVO {

    private String path;
    private String width;
    private String height;
    private String size;

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
