package com.evrorex.tp005.bean;

/** One article channel: its article category id, its name and its place in the user's list. */
public class ChannelItem {

	private int id;
	private String name;
	/**
	 * saveUserChannel rewrites this to the item's list position.
	 */
	private int orderId;

	public ChannelItem(int id, String name, int orderId) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
