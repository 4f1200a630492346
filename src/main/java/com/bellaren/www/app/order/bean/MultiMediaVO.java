/*
 * Describes one picture or video the user picked on the review page: its location, its compressed
 * location, its kind, whether it is selected and the video length. Only path and mimeType have
 * getters; the other fields can be set but not read through this class.
 */
package com.bellaren.www.app.order.bean;

/**
 * 评价页选中的图片或视频
 */
public class MultiMediaVO {
    private String path; //本地路径或网络地址
    private String compressPath; //压缩后路径
    /**
     * The int default of 0 is neither kind, so a new object has no kind until setMimeType is
     * called.
     */
    private int mimeType; //1 图片 2 视频
    private boolean checked; //是否已选中
    private String video_length; //视频时长

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }
}
