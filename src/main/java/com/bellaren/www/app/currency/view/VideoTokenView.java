/*
 * View callbacks that receive a video URL, token and path, or an error.
 */
package com.bellaren.www.app.currency.view;

public interface VideoTokenView {
    void getQiNiuVideo(String videoUrl,String token,String path);
    void getVideoError();
}
