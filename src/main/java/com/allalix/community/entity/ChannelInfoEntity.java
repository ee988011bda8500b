/*
 * Read-only channel record with an id and a display name, both kept as strings.
 */
package com.allalix.community.entity;

public class ChannelInfoEntity {
	private String catid;
	private String catname;

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}
}
