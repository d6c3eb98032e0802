/*
 * Collects CommentItem objects in a Vector, alongside a counter of how many were added through
 * addItem.
 */
package com.fenrotec.qixiuwang.adapters;

import java.util.List;
import java.util.Vector;

/**
 * 回复子项的listview集合
 *
 */
public class CommentsList {

	private int itemcount = 0; //默认条数为0
	private List<CommentItem> itemlist = new Vector<CommentItem>(0); //默认为空
	
	/**
	 *  添加一条子项进集合列表
	 * @param item 要添加的子项
	 * @return 添加后的总条数
	 */
	public int addItem(CommentItem item){
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}
	
	public CommentItem getItem(int location){
		return itemlist.get(location);
	}
	
	/**
	 * Returns the backing list itself, so items added or removed through it do not change
	 * itemcount.
	 */
	public List getAllItems(){
		return itemlist;
	}
	
	// 返回列表的总数
	int getItemCount() {
		return itemcount;
	}
}
