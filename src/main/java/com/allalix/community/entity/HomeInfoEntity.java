/*
 * Plain data holder for five lists with a getter and setter each. Every field stays null until its
 * setter runs, so callers must check for null. The newslists and toutiao lists share the
 * NewsListEntity element type but are stored and read separately.
 */
package com.allalix.community.entity;

import java.util.List;

public class HomeInfoEntity {
	private List<JiaodianEntity> jiaodian;
	private List<FunlistEntity> funlist;
	private List<TaglistEntity> taglist;
	private List<NewsListEntity> newslists;
	private List<NewsListEntity> toutiao;

	public List<JiaodianEntity> getJiaodian() {
		return jiaodian;
	}

	public void setJiaodian(List<JiaodianEntity> jiaodian) {
		this.jiaodian = jiaodian;
	}

	public List<FunlistEntity> getFunlist() {
		return funlist;
	}

	public void setFunlist(List<FunlistEntity> funlist) {
		this.funlist = funlist;
	}

	public List<TaglistEntity> getTaglist() {
		return taglist;
	}

	public void setTaglist(List<TaglistEntity> taglist) {
		this.taglist = taglist;
	}

	public List<NewsListEntity> getNewslists() {
		return newslists;
	}

	public void setNewslists(List<NewsListEntity> newslists) {
		this.newslists = newslists;
	}
	
	public List<NewsListEntity> getToutiao() {
		return toutiao;
	}

	public void setToutiao(List<NewsListEntity> toutiao) {
		this.toutiao = toutiao;
	}

}
