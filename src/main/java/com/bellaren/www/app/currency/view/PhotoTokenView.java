/*
 * View callbacks that receive photo token results, in two shapes, or an error.
 */
package com.bellaren.www.app.currency.view;

public interface PhotoTokenView {
    void getQiNiuPhotoToken(String photo,String token);
    void getError();
    void getPhotoTokenKey(String key,String bucket,String token,String pic);
}
