/*
 * Ordered, Vector-backed collection of GongqiuShopItem entries with a running add counter.
 */
package com.fenrotec.qixiuwang.entity;

import java.util.List;
import java.util.Vector;

public class GongqiuShopList {
	private int itemcount=0;
	private List itemlist=null;
	public GongqiuShopList(){
	    itemlist = new Vector(0);
	}
	public int addItem(GongqiuShopItem item){ 
    	itemlist.add(item);
    	itemcount++; 
    	return itemcount;
    }
    public GongqiuShopItem getItem(int location){
    	return (GongqiuShopItem)itemlist.get(location);
    }
    /**
     * Returns the live backing list, not a copy, so changes callers make through it show up here.
     */
    public List getAllItems(){
	   return itemlist;
    }
    int getItemCount(){
	   return itemcount;
    }
}
