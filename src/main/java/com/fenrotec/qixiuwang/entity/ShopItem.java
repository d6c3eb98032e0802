/*
 * Mutable record of six strings for one shop entry, set through either constructor or the setters,
 * with no validation.
 */
package com.fenrotec.qixiuwang.entity;

public class ShopItem{
    private String tit;
    private String content;
    private String logtxt;
    private String imgtxt;
    private String wangzhi;
    private String address;
    
    public String getAddress() {
		return address;
	}
	/**
	 * Six-argument form sets every field, including address.
	 */
	public ShopItem(String tit, String content, String logtxt, String imgtxt,
			String wangzhi, String address) {
		super();
		this.tit = tit;
		this.content = content;
		this.logtxt = logtxt;
		this.imgtxt = imgtxt;
		this.wangzhi = wangzhi;
		this.address = address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * No-argument form leaves all six fields null until the setters run.
	 */
	public ShopItem(){
	}
	
    /**
     * Five-argument form leaves address null until setAddress is called.
     */
    public ShopItem(String tit, String content, String logtxt, String imgtxt,
			String wangzhi) {
		super();
		this.tit = tit;
		this.content = content;
		this.logtxt = logtxt;
		this.imgtxt = imgtxt;
		this.wangzhi = wangzhi;
	}
	public String getTit() {
		return tit;
	}
	public void setTit(String tit) {
		this.tit = tit;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLogtxt() {
		return logtxt;
	}
	public void setLogtxt(String logtxt) {
		this.logtxt = logtxt;
	}
	public String getImgtxt() {
		return imgtxt;
	}
	public void setImgtxt(String imgtxt) {
		this.imgtxt = imgtxt;
	}
	public String getWangzhi() {
		return wangzhi;
	}
	public void setWangzhi(String wangzhi) {
		this.wangzhi = wangzhi;
	}
    
}
