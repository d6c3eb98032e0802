/*
 * Keeps WebShopItem objects in insertion order with a running count; addItem returns the new size,
 * so the first add returns 1.
 */
package com.fenrotec.qixiuwang;

import java.util.List;
import java.util.Vector;

public class WebShopList {
	private int count=0;
	private List<WebShopItem> itemlist = new Vector<WebShopItem>(0);  //店铺列表
	public WebShopList()
	{
		
	}
	
	public int addItem(WebShopItem shopitem)
	{
		itemlist.add(shopitem);
		count++;
		return count;
	}
	
	public WebShopItem getItem(int location)
	{
		return itemlist.get(location);
	}
	
	public List getAllItems()
	{
		return itemlist;
	}
	
	int getCount()
	{
		return count;
	}

}
