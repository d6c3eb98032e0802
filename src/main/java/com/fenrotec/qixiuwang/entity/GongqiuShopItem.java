/*
 * Mutable holder for one listing's six string fields, filled either by setters after the
 * no-argument constructor or all at once by the six-argument constructor; nothing is validated.
 */
package com.fenrotec.qixiuwang.entity;

public class GongqiuShopItem{
    private String id;
    private String title;
    private String comname;
    private String pic;
    private String dateandtime;
    /**
     * Capitalised field whose accessors are getContAdd and setContAdd; setContAdd assigns it
     * without this. because the parameter name differs in case.
     */
    private String ContAdd;
	public GongqiuShopItem(){}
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
	public String getDateandtime() {
		return dateandtime;
	}
	public void setDateandtime(String dateandtime) {
		this.dateandtime = dateandtime;
	}
	public String getContAdd() {
		return ContAdd;
	}
	public void setContAdd(String contAdd) {
		ContAdd = contAdd;
	}
	public GongqiuShopItem(String id, String title, String comname, String pic,
			String dateandtime, String contAdd) {
		super();
		this.id = id;
		this.title = title;
		this.comname = comname;
		this.pic = pic;
		this.dateandtime = dateandtime;
		ContAdd = contAdd;
	}
    
}
