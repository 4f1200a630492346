/*
 * Callback delivering a like count, as an int, to the implementing screen.
 */
package com.bellaren.www.app.home.view;

public interface GoodPointView {

    //点赞
    void getLikes(int likes);
}
