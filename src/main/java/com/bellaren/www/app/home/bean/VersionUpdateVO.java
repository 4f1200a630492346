package com.bellaren.www.app.home.bean;

/**
 * The newest app version. versionCode is a whole number in text form; is_must_upgrade is "YES"
 * for a forced update.
 */
public class VersionUpdateVO {
	private VersionBean version;

	public VersionBean getVersion() {
		return version;
	}

	public static class VersionBean {
		private String versionCode;
		private String version;
		private String is_must_upgrade;
		private String md5;
		private String install_link;
		private String content;

		public String getVersionCode() {
			return versionCode;
		}

		public String getVersion() {
			return version;
		}

		public String getIs_must_upgrade() {
			return is_must_upgrade;
		}

		public String getMd5() {
			return md5;
		}

		public String getInstall_link() {
			return install_link;
		}

		public String getContent() {
			return content;
		}
	}
}
