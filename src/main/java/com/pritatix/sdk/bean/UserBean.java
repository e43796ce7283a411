/*
 * Gson matches username and status to the server's data keys; the setters let them change
 * afterwards.
 */
package com.pritatix.sdk.bean;

/**
 * 登录用户信息
 */
public class UserBean {

	private String username;
	private String status;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
