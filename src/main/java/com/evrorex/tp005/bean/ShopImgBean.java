/*
 * Holds up to three strings, thumb, thumb1 and thumb2, each set and read independently; any that
 * were never set stay null.
 */
package com.evrorex.tp005.bean;

public class ShopImgBean {

	private String thumb;
	private String thumb1;
	private String thumb2;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb1() {
		return thumb1;
	}

	public void setThumb1(String thumb1) {
		this.thumb1 = thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public void setThumb2(String thumb2) {
		this.thumb2 = thumb2;
	}
}
