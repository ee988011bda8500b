/*
 * Read-only comment record holding author name, text and a creation time that is boxed, so it may
 * be null.
 */
package com.allalix.community.entity;

public class CommentEntity {
	private String username;
	private String content;
	private Long creat_at;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public Long getCreat_at() {
		return creat_at;
	}
}
