package com.bellaren.www.app.home.bean;

import com.bellaren.www.app.service.bean.IftargetBean;

/**
 * The title image above a node's goods; a tap opens its target.
 */
public class NodeTitleImgVO extends BaseNodeVO {
	private String title;
	private String img;
	private IftargetBean iftarget;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public IftargetBean getIftarget() {
		return iftarget;
	}

	public void setIftarget(IftargetBean iftarget) {
		this.iftarget = iftarget;
	}
}
