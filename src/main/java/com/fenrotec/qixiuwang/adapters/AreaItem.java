/*
 * Holds a class id and a name as a pair of strings, set through the two-argument constructor or
 * the setters.
 */
package com.fenrotec.qixiuwang.adapters;

public class AreaItem {
	private String prmclassid=null;
	private String prmname=null;
	
	public AreaItem(){
		
	}
	
	public AreaItem(String prmclassid,String prmname) {
		this.prmclassid=prmclassid;
		this.prmname=prmname;
	}
	
	public String getPrmclassid() {
		return prmclassid;
	}
	public void setPrmclassid(String prmclassid) {
		this.prmclassid = prmclassid;
	}
	public String getPrmname() {
		return prmname;
	}
	public void setPrmname(String prmname) {
		this.prmname = prmname;
	}
}
