/*
 * Single callback signalling that loading has completed, carrying no data.
 */
package com.bellaren.www.app.home.view;

public interface ChangePriceView {
    /**
     * 加载完毕
     */
    void loadComplete();
}
