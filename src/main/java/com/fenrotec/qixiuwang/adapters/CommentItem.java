/*
 * Holds one comment's id, content, author and date time as strings, all starting as null. The
 * no-argument constructor is for filling the fields through setters; the four-argument one fills
 * them at once.
 */
package com.fenrotec.qixiuwang.adapters;

//ListView 某个子项的内容
public class CommentItem {

	private String id = null;
	private String AnsContent = null; //内容数据
	private String AnsAuthor = null; //作者
	private String Datetime = null; //时间
	
	public CommentItem(){
		
	}
	
	/**
	 * Arguments come in the order id, content, author, date time, which differs from the author,
	 * content, date order the adapter shows them in.
	 */
	public CommentItem(String id,String AnsContent,String AnsAuthor,String Datetime){
		this.id = id;
		this.AnsContent = AnsContent;
		this.AnsAuthor = AnsAuthor;
		this.Datetime = Datetime;
	}

	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getAnsContent() {
		return AnsContent;
	}

	public void setAnsContent(String ansContent) {
		AnsContent = ansContent;
	}

	public String getDatetime() {
		return Datetime;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}

	public String getAnsAuthor() {
		return AnsAuthor;
	}

	public void setAnsAuthor(String ansAuthor) {
		AnsAuthor = ansAuthor;
	}
	
	
}
