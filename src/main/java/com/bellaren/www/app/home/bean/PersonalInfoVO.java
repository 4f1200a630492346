package com.bellaren.www.app.home.bean;

/**
 * A user's home page header. owner is "0" when the page is someone else's; is_follow is "1" when
 * the viewer follows that user; auth_status "2" is certified; satisfy is a percentage.
 */
public class PersonalInfoVO {
	private String is_follow;
	private String likes_num;
	private String fas_num;
	private String follow_num;
	private String city;
	private String nickname;
	private String avatar;
	private String display_avatar;
	private String auth_status;
	private String satisfy;
	private String owner;
	private LevelInfoBean level_info;

	public String getIs_follow() {
		return is_follow;
	}

	public String getLikes_num() {
		return likes_num;
	}

	public String getFas_num() {
		return fas_num;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public String getCity() {
		return city;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDisplay_avatar() {
		return display_avatar;
	}

	public String getAuth_status() {
		return auth_status;
	}

	public String getSatisfy() {
		return satisfy;
	}

	public String getOwner() {
		return owner;
	}

	public LevelInfoBean getLevel_info() {
		return level_info;
	}

	/**
	 * The level icon and its pixel size, as whole numbers in text form.
	 */
	public static class LevelInfoBean {
		private String icon;
		private String icon_width;
		private String icon_height;

		public String getIcon() {
			return icon;
		}

		public String getIcon_width() {
			return icon_width;
		}

		public String getIcon_height() {
			return icon_height;
		}
	}
}
