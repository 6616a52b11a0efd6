/*
 * Carries thirteen string fields through plain getters and setters, with no checks, defaults or
 * links between them. Each field stays null until set, so a reader must allow for fields nobody
 * filled. count, pl_number and hits are kept as text, not numbers, so comparing or adding them
 * needs parsing first.
 */
package com.evrorex.tp005.bean;

public class LunTanBean {

	/**
	 * catid and catname share this one type with pid, title and content; nothing records which of
	 * these an instance was filled with.
	 */
	private String catid;
	private String catname;
	private String count;
	private String pl_number;
	private String thumb;
	private String pid;
	private String title;
	private String introduce;
	/**
	 * addtime is kept exactly as the text it was given; no date format is checked or applied.
	 */
	private String addtime;
	private String hits;
	private String pl;
	private String content;
	private String username;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPl_number() {
		return pl_number;
	}

	public void setPl_number(String pl_number) {
		this.pl_number = pl_number;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getPl() {
		return pl;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
