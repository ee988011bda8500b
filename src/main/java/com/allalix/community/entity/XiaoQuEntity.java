/*
 * Read-only record with a category id and name, both strings, the same shape as ChannelInfoEntity.
 */
package com.allalix.community.entity;

public class XiaoQuEntity {
	private String catid;
	private String catname;

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}
}
