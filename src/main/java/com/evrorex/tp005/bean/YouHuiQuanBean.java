/*
 * Holds one row's uid, price, conditions, fromtime, totime and status as strings through getters
 * and setters. Nothing parses price or conditions or checks that fromtime precedes totime, so any
 * date test must parse the times first.
 */
package com.evrorex.tp005.bean;

public class YouHuiQuanBean {

	private String uid;
	private String price;
	private String conditions;
	private String fromtime;
	private String totime;
	private String status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
