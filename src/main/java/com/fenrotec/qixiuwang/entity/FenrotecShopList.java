/*
 * Collects FenrotecShop items in a Vector in the order they are added and keeps a count of the
 * additions.
 */
package com.fenrotec.qixiuwang.entity;

import java.util.List;
import java.util.Vector;

public class FenrotecShopList {
	private int itemcount=0;
	private List itemlist=null;
	public FenrotecShopList(){
	    itemlist = new Vector(0);
	}
	public int addItem(FenrotecShop item){ 
    	itemlist.add(item);
    	itemcount++; 
    	// Returns the count after this add, so the first item yields 1.
    	return itemcount;
    }
    public FenrotecShop getItem(int location){
    	return (FenrotecShop)itemlist.get(location);
    }
    public List getAllItems(){
	   return itemlist;
    }
    int getItemCount(){
	   return itemcount;
    }
}
