/*
 * Keeps AreaItem objects in insertion order in a Vector; addItem returns the running count, which
 * counts only items added through addItem.
 */
package com.fenrotec.qixiuwang.adapters;

import java.util.List;
import java.util.Vector;

public class AreaList {
	private int itemcount=0;//总的条数
	private List<AreaItem> itemlist=new Vector<AreaItem>(0);//总的数据集合
	public int addItem(AreaItem item){
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}
	public AreaItem getItem(int location){
		return itemlist.get(location);
	}
	public List<AreaItem> getAllItems(){
		return itemlist;
	}
	int getItemCount(){
		return itemcount;
	}
}
