/*
 * Holds group_id, status, amount and addtime as strings behind getters and setters, plus an itemid
 * written through setItemid. Nothing parses amount or status, so both stay the text they were
 * given.
 */
package com.evrorex.tp005.bean;

public class OrderListBean {

	private String itemid;
	private String group_id;
	private String status;
	private String amount;
	private String addtime;

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
