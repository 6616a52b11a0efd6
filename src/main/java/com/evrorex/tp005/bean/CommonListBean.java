/*
 * Holds one entry of a server list as string fields; each screen reads only the ones it shows, so
 * fields absent from an entry stay null. Rows print a null text field as empty text, and the
 * adapters turn the numeric fields into display text themselves.
 */
package com.evrorex.tp005.bean;

public class CommonListBean {

	private String itemid;
	private String catid;
	/**
	 * DetailRightAdapter shows this as a category row's text.
	 */
	private String catname;
	/**
	 * Printed by the product, news, job, supply and purchase rows.
	 */
	private String title;
	/**
	 * Image address; when null or empty the row hides its picture view rather than loading.
	 */
	private String thumb;
	private String linkurl;
	/**
	 * Unix seconds as text, which the row adapters format as yyyy-MM-dd.
	 */
	private String addtime;
	/**
	 * Shown after ￥; GoodsListViewAdapter6 leaves it out of the terms line when empty.
	 */
	private String price;
	/**
	 * GoodsListViewAdapter1 appends it after a slash, so price 12 and unit box give ￥12/box; an
	 * empty or null unit drops the slash.
	 */
	private String unit;
	private String areaname;
	/**
	 * GoodsListViewAdapter4 and GoodsListViewAdapter5 show it on their rows.
	 */
	private String address;
	/**
	 * GoodsListViewAdapter4 shows it in a supply row's content view.
	 */
	private String keyword;
	private String description;
	private String discription;
	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String shop_price;
	private String link;
	private String fromtime;
	private String totime;
	private String hallname;
	/**
	 * Shown on job rows by GoodsListViewAdapter5.
	 */
	private String company;
	private String hits;
	private String userid;
	/**
	 * Pay bounds as digit strings: 4500 and 6000 show as 【4K-6K】, the thousands cut down, while
	 * null, 0, non-digits or over 15 digits in either bound shows 薪资面议.
	 */
	private String minsalary;
	private String maxsalary;
	/**
	 * GoodsListViewAdapter6 labels amount, price and pack in that order and skips each one that is
	 * empty.
	 */
	private String amount;
	private String pack;
	private String content;
	private String editdate;
	private String type;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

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

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public void setHallname(String hallname) {
		this.hallname = hallname;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMinsalary() {
		return minsalary;
	}

	public void setMinsalary(String minsalary) {
		this.minsalary = minsalary;
	}

	public String getMaxsalary() {
		return maxsalary;
	}

	public void setMaxsalary(String maxsalary) {
		this.maxsalary = maxsalary;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEditdate() {
		return editdate;
	}

	public void setEditdate(String editdate) {
		this.editdate = editdate;
	}

	public void setType(String type) {
		this.type = type;
	}
}
