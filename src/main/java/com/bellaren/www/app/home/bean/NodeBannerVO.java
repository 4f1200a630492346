/*
 * Extends BaseNodeVO with one list of LabelListVO.BannerImgsBean entries, reusing the banner item
 * type from LabelListVO rather than defining its own.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class NodeBannerVO extends BaseNodeVO {

	private List<LabelListVO.BannerImgsBean> nodeBannerImgs;

	public List<LabelListVO.BannerImgsBean> getNodeBannerImgs() {
		return nodeBannerImgs;
	}

	public void setNodeBannerImgs(List<LabelListVO.BannerImgsBean> nodeBannerImgs) {
		this.nodeBannerImgs = nodeBannerImgs;
	}
}
