/*
 * Callbacks a commodity-release screen implements so callers can report errors, index-based step
 * changes, loaded publish data, release results and authentication info back to it.
 */
package com.bellaren.www.app.commodityRelease.view;

import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;

public interface CommodityReleaseView {

    void getComError();

    void setSuccess(int index);

    void getLeft(int index);

    void getRight(int index);

    /**
     * Delivers the publish information as a single CommodityReleaseVO.
     */
    void getPublishInformation(CommodityReleaseVO commodityReleaseVO);

    void releaseSuccess(int i, String msg);

    void getAuthenticationinfo(String res);

    void deleteDraft();
}
