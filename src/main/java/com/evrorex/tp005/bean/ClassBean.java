/*
 * Holds one area as four strings with getters and setters; fields left out of its input stay null.
 */
package com.evrorex.tp005.bean;

public class ClassBean {

	private String areaid;
	private String areaname;
	private String thumb;
	private String url;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	/**
	 * SearchClassifyAdapter shows this as a row's text, empty when null.
	 */
	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
