/*
 * Holds one page of the followed users' timeline in normalized form: rows refer to users and goods
 * only by id, and the details sit once in users and goods_map. Rows carry setters for the name,
 * avatar, cover and price so looked-up values can be stored into each row, and for the like state
 * and count so a row can change in place. Nothing here looks anything up; every value is as parsed
 * or as last set.
 */
package com.bellaren.www.app.home.bean;

import com.bellaren.www.app.goods.bean.GoodsDetailsVO;

import java.util.List;
import java.util.Map;

/**
 * One page of the timeline of followed users. Users and goods come once each in maps keyed by
 * id; the screen copies their names, avatars, covers and prices into the rows. pagetime is the
 * cursor of the next page.
 */
public class LikersListVO {
	private List<ListBean> list;
	/**
	 * Keyed by user id: a row's uid and a comment's from_uid and at_uid are the keys to look up
	 * here. Map.get returns null for an id missing from the page, so a lookup must expect it.
	 */
	private Map<String, GoodsDetailsVO.UsersBean> users;
	/**
	 * Keyed by goods id and matched with a row's goodsid.
	 */
	private Map<String, GoodsBean> goods_map;
	/**
	 * Pass it back unchanged to ask for the following page, treating it as opaque text.
	 */
	private String pagetime;

	public List<ListBean> getList() {
		return list;
	}

	public Map<String, GoodsDetailsVO.UsersBean> getUsers() {
		return users;
	}

	public Map<String, GoodsBean> getGoods_map() {
		return goods_map;
	}

	public String getPagetime() {
		return pagetime;
	}

	/**
	 * A published video. width and height are the cover's pixel size. The nickname, avatar and
	 * goods fields and the three display flags are filled in on the device.
	 */
	public static class ListBean {
		private String videoid;
		private String goodsid;
		private String uid;
		private String coverimg;
		/**
		 * Plain ints here, unlike the text sizes in BuyerShowVO, so the shape can be computed
		 * directly: width 720 and height 1280 give 1280f / 720 ≈ 1.78; cast to float first, since
		 * int division gives 1.
		 */
		private int width;
		private int height;
		private String create_time;
		private String content;
		/**
		 * Text, with a setter, so a like can flip it and adjust likes_num on the row without
		 * reloading the page.
		 */
		private String is_like;
		private String likes_num;
		private String comment_num;
		private List<CommentsBean> comments;
		private String nickname;
		private String avatar;
		private String goods_coverimg;
		private String goods_price;
		/**
		 * These three flags are display state for the content text; they start false unless
		 * something sets them.
		 */
		private boolean unfoldDetail;
		private boolean checkedLine;
		private boolean overLine;

		public String getVideoid() {
			return videoid;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public String getUid() {
			return uid;
		}

		public String getCoverimg() {
			return coverimg;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getContent() {
			return content;
		}

		public String getIs_like() {
			return is_like;
		}

		public void setIs_like(String is_like) {
			this.is_like = is_like;
		}

		public String getLikes_num() {
			return likes_num;
		}

		public void setLikes_num(String likes_num) {
			this.likes_num = likes_num;
		}

		public String getComment_num() {
			return comment_num;
		}

		public List<CommentsBean> getComments() {
			return comments;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getGoods_coverimg() {
			return goods_coverimg;
		}

		public void setGoods_coverimg(String goods_coverimg) {
			this.goods_coverimg = goods_coverimg;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public boolean isUnfoldDetail() {
			return unfoldDetail;
		}

		public void setUnfoldDetail(boolean unfoldDetail) {
			this.unfoldDetail = unfoldDetail;
		}

		public boolean isCheckedLine() {
			return checkedLine;
		}

		public void setCheckedLine(boolean checkedLine) {
			this.checkedLine = checkedLine;
		}

		public boolean isOverLine() {
			return overLine;
		}

		public void setOverLine(boolean overLine) {
			this.overLine = overLine;
		}

		/**
		 * One of the last comments under the video; the names are filled in from users.
		 */
		public static class CommentsBean {
			/**
			 * Ids only; from_uid_name and at_uid_name stay null until their setters run.
			 */
			private String from_uid;
			private String at_uid;
			private String type;
			private String content;
			private String identity;
			private String identityText;
			private String from_uid_name;
			private String at_uid_name;

			public String getFrom_uid() {
				return from_uid;
			}

			public String getAt_uid() {
				return at_uid;
			}

			public String getType() {
				return type;
			}

			public String getContent() {
				return content;
			}

			public String getIdentity() {
				return identity;
			}

			public String getIdentityText() {
				return identityText;
			}

			public String getFrom_uid_name() {
				return from_uid_name;
			}

			public void setFrom_uid_name(String from_uid_name) {
				this.from_uid_name = from_uid_name;
			}

			public String getAt_uid_name() {
				return at_uid_name;
			}

			public void setAt_uid_name(String at_uid_name) {
				this.at_uid_name = at_uid_name;
			}
		}
	}

	/**
	 * Holds just the two goods values a row shows, found in goods_map by the row's goodsid.
	 */
	public static class GoodsBean {
		private String coverimg;
		private String price;

		public String getCoverimg() {
			return coverimg;
		}

		public String getPrice() {
			return price;
		}
	}
}
