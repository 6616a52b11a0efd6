/*
 * Holds seven string fields for one entry, each through its own getter and setter with no checks.
 * introduce and content are separate fields, so filling one never fills the other, and addtime
 * stays the text it was given.
 */
package com.evrorex.tp005.bean;

public class ZixunBean {

	private String itemid;
	private String title;
	private String addtime;
	private String introduce;
	private String content;
	private String thumb;
	private String url;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
