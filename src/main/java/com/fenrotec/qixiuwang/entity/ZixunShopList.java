/*
 * Stores ZixunShopItem entries in a Vector in the order added and tracks how many were added.
 */
package com.fenrotec.qixiuwang.entity;

import java.util.List;
import java.util.Vector;

public class ZixunShopList {
	private int itemcount=0;
	private List itemlist=null;
	public ZixunShopList(){
	    itemlist = new Vector(0);
	}
	public int addItem(ZixunShopItem item){ 
    	itemlist.add(item);
    	itemcount++; 
    	return itemcount;
    }
    public ZixunShopItem getItem(int location){
    	// Casts the stored element back to ZixunShopItem, and an index out of range makes Vector
    	// throw.
    	return (ZixunShopItem)itemlist.get(location);
    }
    public List getAllItems(){
	   return itemlist;
    }
    int getItemCount(){
	   return itemcount;
    }
}
