/*
 * Read-only item record with id, category id, title and thumbnail; the ids are boxed Longs and may
 * be null.
 */
package com.allalix.community.entity;

public class JiaodianEntity {
	private Long id;
	private Long catid;
	private String title;
	private String thumb;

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
}
