/*
 * Stores GalleryShopItem objects in a Vector and counts them with itemcount, which addItem raises
 * and returns, so the first add returns 1.
 */
package com.fenrotec.qixiuwang.adapters;

import java.util.List;
import java.util.Vector;

public class GalleryShopList {	
	private int itemcount = 0;               //默认条数为0
	private List<GalleryShopItem> itemlist =new Vector<GalleryShopItem>(0);//默认为空

	
	//添加一条子项进列表
	public int addItem(GalleryShopItem item){

		itemlist.add(item);
		itemcount++;
		return itemcount;
	}
	
	public GalleryShopItem getItem(int location){
		return itemlist.get(location);
	}
	
	public List getAllItems(){
		return itemlist;
	}
	
	// 返回列表的总数
	int getItemCount(){
		return itemcount;
	}
}
