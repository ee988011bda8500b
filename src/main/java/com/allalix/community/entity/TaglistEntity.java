/*
 * Read-only tag record with an id and a name, both strings.
 */
package com.allalix.community.entity;

public class TaglistEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
