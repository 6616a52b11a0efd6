/*
 * Holds a title and a thumb as strings, each null until its setter runs.
 */
package com.evrorex.tp005.bean;

public class IndexSiteidBean {

	private String title;
	private String thumb;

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
}
