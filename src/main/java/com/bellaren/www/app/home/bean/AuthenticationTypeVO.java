package com.bellaren.www.app.home.bean;

/**
 * The user's authentication type.
 */
public class AuthenticationTypeVO {
	private String type;

	public String getType() {
		return type;
	}
}
