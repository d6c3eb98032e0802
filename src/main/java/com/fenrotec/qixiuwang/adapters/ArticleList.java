/*
 * Keeps ArticleItem objects in insertion order in a Vector and returns the running count from
 * addItem. getAllItems hands out the backing list itself, so items added through it are not
 * counted in itemcount.
 */
package com.fenrotec.qixiuwang.adapters;

import java.util.List;
import java.util.Vector;

public class ArticleList {
	private int itemcount=0;//总的条数
	private List<ArticleItem> itemlist=new Vector<ArticleItem>(0);//总的数据集合
	public int addItem(ArticleItem item){
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}
	public ArticleItem getItem(int location){
		return itemlist.get(location);
	}
	public List<ArticleItem> getAllItems(){
		return itemlist;
	}
	int getItemCount(){
		return itemcount;
	}
}
