package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * One page of a follow list or a fans list. no_follow is true when the viewer does not follow
 * that user.
 */
public class AttentionListVO {
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String uid;
		private String avatar;
		private String nickname;
		private String signature;
		private boolean no_follow;

		public String getUid() {
			return uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSignature() {
			return signature;
		}

		public boolean isNo_follow() {
			return no_follow;
		}

		public void setNo_follow(boolean no_follow) {
			this.no_follow = no_follow;
		}
	}
}
