/*
 * One media cell, built through setters rather than only read from a response. The int type
 * chooses between the video and image cases, and each cell keeps an image string and a video id.
 */
package com.bellaren.www.app.goods.bean;

/**
 * One cell of an evaluation media grid.
 */
public class EvaluateMediaVO {

    /**
     * 1 video, 2 image.
     */
    private int type;
    private String evaluateImg;
    private String videoId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEvaluateImg() {
        return evaluateImg;
    }

    public void setEvaluateImg(String evaluateImg) {
        this.evaluateImg = evaluateImg;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
