/*
 * Plain holder for a product's title, description, picture and price, all kept as strings; the
 * price is not parsed or checked, so any text set is returned as it is.
 */
package com.fenrotec.qixiuwang.entity;

/**
 * 产品详情：标题、介绍、图片、价格
 */
public class FenrotecShopShow {
	private String title;
	private String content;
	private String pic;
	private String price;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
