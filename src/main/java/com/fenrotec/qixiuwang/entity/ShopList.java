/*
 * Keeps ShopItem entries in a Vector in insertion order, alongside a count of additions.
 */
package com.fenrotec.qixiuwang.entity;

import java.util.List;
import java.util.Vector;

public class ShopList {
	private int itemcount=0;
	private List itemlist=null;
	public ShopList(){
	    itemlist = new Vector(0);
	}
	/**
	 * Returns the count including this item; a null item is stored and counted as well, since
	 * Vector accepts null.
	 */
	public int addItem(ShopItem item){ 
    	itemlist.add(item);
    	itemcount++; 
    	return itemcount;
    }
    public ShopItem getItem(int location){
    	return (ShopItem)itemlist.get(location);
    }
    public List getAllItems(){
	   return itemlist;
    }
    int getItemCount(){
	   return itemcount;
    }
	
}
