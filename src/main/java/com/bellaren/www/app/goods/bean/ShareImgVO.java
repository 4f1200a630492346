package com.bellaren.www.app.goods.bean;

/**
 * Share picture of a goods item or a lucky draw.
 */
public class ShareImgVO {

    private String img;
    /**
     * Integer text.
     */
    private String width;
    /**
     * Integer text.
     */
    private String height;

    public String getImg() {
        return img;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
