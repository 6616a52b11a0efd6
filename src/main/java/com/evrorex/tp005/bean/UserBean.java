/*
 * Holds one member's thirteen profile fields as strings, each behind a plain getter and setter,
 * with nothing validated, trimmed or derived; unset fields stay null. The class does not override
 * equals, so two instances for the same member are only matched by comparing userid.
 */
package com.evrorex.tp005.bean;

public class UserBean {

	private String userid;
	private String username;
	private String truename;
	private String company;
	/**
	 * regtime stays text; no date format is checked here.
	 */
	private String regtime;
	/**
	 * type and gender are free strings; nothing limits them to a fixed set of values.
	 */
	private String type;
	/**
	 * email, mobile, telephone and qq are kept as typed; no format check happens here.
	 */
	private String email;
	private String mobile;
	private String gender;
	private String telephone;
	private String qq;
	private String areaname;
	private String address;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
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
}
