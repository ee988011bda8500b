/*
 * Read-only list-row record holding ids, title, thumbnail, description and update time. The
 * comment and heart counts are strings, unlike the Integer count in NewDetailEntity, so callers
 * must parse them before doing arithmetic.
 */
package com.allalix.community.entity;

public class NewsListEntity {
	private Long id;
	private Long catid;
	private String title;
	private String thumb;
	private String description;
	private String cmt_count;
	private String heart_count;
	private Long updatetime;

	public Long getId() {
		return id;
	}

	public Long getCatid() {
		return catid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getDescription() {
		return description;
	}

	public String getCmt_count() {
		return cmt_count;
	}

	public String getHeart_count() {
		return heart_count;
	}

	public Long getUpdatetime() {
		return updatetime;
	}
}
