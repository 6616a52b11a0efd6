/*
 * Holds one cart line as strings plus a choosed flag, and implements Serializable so instances can
 * be written and read back through Java serialization. price and num are text, so a line total
 * needs both parsed before they are multiplied.
 */
package com.evrorex.tp005.bean;

import java.io.Serializable;

public class ShopcarBean implements Serializable {

	/**
	 * Kept at 1L so that data written before a field change still reads back, with any new fields
	 * left at their defaults. Changing this value makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String itemid;
	private String title;
	private String thumb;
	private String price;
	private String num;
	private String danwei;
	private String id;
	private String des;
	private String name;
	private String url;
	/**
	 * A primitive, so a new instance starts as false rather than null.
	 */
	private boolean choosed;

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDanwei() {
		return danwei;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
