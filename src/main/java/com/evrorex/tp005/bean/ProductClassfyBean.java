/*
 * Bundles fourteen string fields through getters and setters with no logic, so an instance carries
 * whichever fields a caller fills and null for the rest. price and moduleid are plain text:
 * anything that sorts, sums or compares them must parse them first, and an unset price is null,
 * not zero.
 */
package com.evrorex.tp005.bean;

public class ProductClassfyBean {

	/**
	 * catid, catname and category_img sit beside itemid, title and price in the same type, so an
	 * instance can be filled with either set; nothing checks which.
	 */
	private String catid;
	private String catname;
	private String thumb;
	private String title;
	private String name;
	private String itemid;
	private String category_img;
	private String moduleid;
	private String price;
	private String addtime;
	private String introduce;
	/**
	 * company, logo and username live alongside the other fields rather than in a separate object,
	 * so filling them is up to whoever builds the instance.
	 */
	private String company;
	private String logo;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getCategory_img() {
		return category_img;
	}

	public void setCategory_img(String category_img) {
		this.category_img = category_img;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
