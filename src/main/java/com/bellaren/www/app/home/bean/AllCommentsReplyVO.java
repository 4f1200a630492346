package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * One page of a video's comments and replies. total is the count of all of them, as text.
 */
public class AllCommentsReplyVO {
	private String total;
	private List<CommentReplyEntity> list;

	public String getTotal() {
		return total;
	}

	public List<CommentReplyEntity> getList() {
		return list;
	}

	/**
	 * A comment (type "COMMENT") or a reply (type "REPLY") to the user at_uid.
	 */
	public static class CommentReplyEntity {
		private String id;
		private String from_uid;
		private String from_nickname;
		private String from_user_avatar;
		private String identity;
		private String identityText;
		private String timeText;
		private String type;
		private String content;
		private String at_uid;
		private String at_nickname;

		public String getId() {
			return id;
		}

		public String getFrom_uid() {
			return from_uid;
		}

		public String getFrom_nickname() {
			return from_nickname;
		}

		public String getFrom_user_avatar() {
			return from_user_avatar;
		}

		public String getIdentity() {
			return identity;
		}

		public String getIdentityText() {
			return identityText;
		}

		public String getTimeText() {
			return timeText;
		}

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

		public String getAt_uid() {
			return at_uid;
		}

		public String getAt_nickname() {
			return at_nickname;
		}
	}
}
