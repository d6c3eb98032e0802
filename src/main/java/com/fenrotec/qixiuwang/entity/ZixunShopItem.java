/*
 * Plain holder for one consultation shop entry: id, title, company name, picture, update time and
 * ContAdd, all strings with no parsing or validation; the update time stays text.
 */
package com.fenrotec.qixiuwang.entity;

public class ZixunShopItem {
	private String id;
	private String title;
	private String comname;
	private String pic;
	private String updatetime;
	/**
	 * The capitalised field name is why setContAdd can assign to it without writing this.
	 */
	private String ContAdd;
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
	public String getComname() {
		return comname;
	}
	public void setComname(String comname) {
		this.comname = comname;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getContAdd() {
		return ContAdd;
	}
	public void setContAdd(String contAdd) {
		ContAdd = contAdd;
	}
}
