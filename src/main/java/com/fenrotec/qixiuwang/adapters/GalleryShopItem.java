/*
 * Plain holder for one gallery entry: picture, url, product name and id, all strings that setters
 * store as given and getters return, null until set.
 */
package com.fenrotec.qixiuwang.adapters;

public class GalleryShopItem {
	private String pic;
	private String url;
	private String proname;
	private String id;
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProname() {
		return proname;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
