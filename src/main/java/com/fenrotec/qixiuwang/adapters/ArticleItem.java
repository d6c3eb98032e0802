/*
 * Holds one article row as strings that default to null: id, title, date text, comment count and
 * username. The constructor stores its datetime argument in the capitalised Datetime field, which
 * getDatetime returns. AreaAdapter calls methods on the title and the comment count, so those two
 * must be non-null, and it shows "0" for an empty count.
 */
package com.fenrotec.qixiuwang.adapters;

public class ArticleItem {
	private String id=null;
	private String prmtitle=null;
	private String Datetime=null;
	private String pinglun=null;//评论数
	private String username=null;

	public ArticleItem(){
		
	}
	
	public ArticleItem(String id, String prmtitle,
			String datetime,String pinglun,String username) {
		this.id=id;
		this.prmtitle=prmtitle;
		this.Datetime=datetime;
		this.pinglun=pinglun;
		this.username=username;
	}

	

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrmtitle() {
		return prmtitle;
	}

	public void setPrmtitle(String prmtitle) {
		this.prmtitle = prmtitle;
	}

	public String getDatetime() {
		return Datetime;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	
	
	
}
