/*
 * Holds thirty-six string fields, each with one getter and one setter and no logic between them,
 * so an instance carries whatever fields a caller sets and null for the rest. Because everything
 * is a String, values such as hits, amount, price, the salary and age bounds, and times such as
 * addtime and edittime stay the exact text they were given. No setter trims, validates or
 * converts, and no field depends on another.
 */
package com.evrorex.tp005.bean;

public class ShopDetailBean {

	private String id;
	private String title;
	private String content;
	/**
	 * thumb and img are two independent fields; setting one leaves the other untouched.
	 */
	private String thumb;
	private String img;
	/**
	 * telephone, mobile, fax, mail and qq are unrelated strings; none is checked for format, and
	 * an empty string is kept as given rather than turned into null.
	 */
	private String telephone;
	private String mobile;
	/**
	 * addtime, regtime and edittime are stored as text, so sorting them correctly needs parsing or
	 * a format that already sorts as text.
	 */
	private String addtime;
	private String username;
	private String company;
	/**
	 * linkurl is stored as given; no parsing or encoding happens here.
	 */
	private String linkurl;
	private String areaname;
	/**
	 * hits, amount, price and total are strings, so comparing them as strings would put "10"
	 * before "9"; compare them only after parsing.
	 */
	private String hits;
	private String type;
	private String fromtime;
	private String amount;
	private String price;
	private String pack;
	private String fax;
	private String mail;
	private String size;
	private String regtime;
	private String qq;
	private String author;
	private String edittime;
	private String address;
	/**
	 * truename and username are independent fields; setting one never fills the other.
	 */
	private String truename;
	private String marriage;
	/**
	 * totime is not checked against fromtime; the two can be set in any order and to any values.
	 */
	private String totime;
	private String total;
	private String sex;
	/**
	 * minsalary/maxsalary and minage/maxage are separate strings, and nothing keeps a min at or
	 * below its max, so code that shows a range should check the pair itself.
	 */
	private String minsalary;
	private String maxsalary;
	private String minage;
	private String maxage;
	private String experience;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getMinage() {
		return minage;
	}

	public void setMinage(String minage) {
		this.minage = minage;
	}

	public String getMaxage() {
		return maxage;
	}

	public void setMaxage(String maxage) {
		this.maxage = maxage;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}
}
