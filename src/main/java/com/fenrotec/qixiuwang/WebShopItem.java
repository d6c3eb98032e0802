/*
 * Plain holder for one web shop entry: a title, a picture URL and a target URL, each stored and
 * returned unchanged by its setter and getter.
 */
package com.fenrotec.qixiuwang;

public class WebShopItem {
	private String title;
	private String picurl;
	private String tourl;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getTourl() {
		return tourl;
	}
	public void setTourl(String tourl) {
		this.tourl = tourl;
	}
}
