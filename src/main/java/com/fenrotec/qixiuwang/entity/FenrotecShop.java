/*
 * Plain holder for a title, a shop id and an item id, all strings that stay null until their
 * setters are called.
 */
package com.fenrotec.qixiuwang.entity;

/**
 * 我的产品、我的评论列表中的一项：标题、所属店铺id、本条id
 */
public class FenrotecShop {
	private String title;
	private String shopid;
	private String id;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
