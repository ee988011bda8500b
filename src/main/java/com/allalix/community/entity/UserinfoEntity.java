/*
 * Mutable user profile with a getter and a setter per field, every field a string. The six field
 * names equal the six keys in Constants.USER, so each value can be stored under the key of the
 * same name.
 */
package com.allalix.community.entity;

public class UserinfoEntity {
	private String userid;
	private String username;
	/**
	 * Holds exactly what the setter is given; nothing in this class transforms it.
	 */
	private String password;
	private String phone_num;
	private String usercode;
	private String user_img;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}
