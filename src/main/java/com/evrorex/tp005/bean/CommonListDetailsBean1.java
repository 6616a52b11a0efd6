/*
 * Holds one detail record as plain string fields, each with a getter and setter and no other
 * logic; fields absent from its input stay null. Numbers such as price, amount, minamount, hits
 * and days arrive as text, so a reader has to parse them.
 */
package com.evrorex.tp005.bean;

/**
 * The implicit no-argument constructor and the setters let a bean mapper such as fastjson, used
 * elsewhere here, build and fill it by property name.
 */
public class CommonListDetailsBean1 {

	private String itemid;
	private String title;
	/**
	 * mobile and telephone are distinct fields, each set and read on its own.
	 */
	private String mobile;
	private String content;
	private String price;
	private String thumb;
	private String unit;
	/**
	 * img is a separate field from thumb and goods_img; each keeps its own value.
	 */
	private String img;
	private String telephone;
	private String areaname;
	private String dianpulogo;
	/**
	 * edittime and editdate are separate fields; setting one leaves the other as it was.
	 */
	private String edittime;
	/**
	 * goods_id, goods_name and goods_img are held apart from itemid, title and thumb, and nothing
	 * here copies one set into the other.
	 */
	private String goods_id;
	private String goods_url;
	private String linkurl;
	private String truename;
	private String amount;
	private String brand;
	private String days;
	private String dianpuid;
	private String editdate;
	private String goods_img;
	private String goods_name;
	private String hits;
	private String minamount;
	/**
	 * shopname, dianpuid and dianpulogo are independent strings; nothing here checks that they
	 * belong together.
	 */
	private String shopname;
	private String totime;

	/**
	 * Getters return the stored value as is, null until its setter runs.
	 */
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getDianpulogo() {
		return dianpulogo;
	}

	public void setDianpulogo(String dianpulogo) {
		this.dianpulogo = dianpulogo;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDianpuid() {
		return dianpuid;
	}

	public void setDianpuid(String dianpuid) {
		this.dianpuid = dianpuid;
	}

	public String getEditdate() {
		return editdate;
	}

	public void setEditdate(String editdate) {
		this.editdate = editdate;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getMinamount() {
		return minamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}
}
