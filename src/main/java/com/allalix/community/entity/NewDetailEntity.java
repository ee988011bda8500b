/*
 * Read-only detail record holding category id, title, thumbnail, body content, author, url, update
 * time and comment count. The numeric fields are boxed types, so each of those getters may return
 * null when the value was absent.
 */
package com.allalix.community.entity;

public class NewDetailEntity {
	private Long catid;
	private String title;
	private String thumb;
	private String content;
	private String username;
	private String url;
	private Long updatetime;
	private Integer cmt_count;

	public Long getCatid() {
		return catid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}

	public String getUrl() {
		return url;
	}

	public Long getUpdatetime() {
		return updatetime;
	}

	public Integer getCmt_count() {
		return cmt_count;
	}
}
