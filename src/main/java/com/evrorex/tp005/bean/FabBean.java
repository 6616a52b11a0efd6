/*
 * Holds one item's itemid, title and addtime as strings. Each field is read and written only
 * through its own getter and setter, and stays null until set.
 */
package com.evrorex.tp005.bean;

public class FabBean {

	private String itemid;
	private String title;
	private String addtime;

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
}
