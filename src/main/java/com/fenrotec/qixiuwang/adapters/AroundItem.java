/*
 * Holds one nearby entry as strings that default to null: image address, phone number, app name,
 * distance and download address. AroundAdapter reads tel's length while binding and app_url on a
 * download click, so both must be non-null there. A null picurl is caught in the adapter and falls
 * back to the default icon.
 */
package com.fenrotec.qixiuwang.adapters;

public class AroundItem {
	
	
	
	private String picurl=null;
	private String tel=null;//电话
	private String app_name=null;//应用名字
	private String distance=null;//距离
	private String app_url=null;
	
	public  AroundItem(){
		
	}
	
	public AroundItem(String picurl, String tel,
			String app_name,String distance,String app_url) {
		this.picurl=picurl;
		this.tel=tel;
		this.app_name=app_name;
		this.distance=distance;
		this.app_url=app_url;
	
	}

	


	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

}
