package com.bellaren.www.app.home.bean;

/**
 * A comment or reply being written, handed between the comment sheet, the input dialog and the
 * screen that sends it. deliver is true when the draft is only handed back, not sent.
 */
public class SendCommentInfo {
	private String videoId;
	private String goodsId;
	private String toUid;
	private String parentId;
	private String content;
	private String hint;
	private boolean deliver;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setDeliver(boolean deliver) {
		this.deliver = deliver;
	}
}
