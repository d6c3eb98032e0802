/*
 * Keeps FenrotecShopShow items in a Vector in insertion order, with a separate counter of
 * additions.
 */
package com.fenrotec.qixiuwang.entity;

import java.util.List;
import java.util.Vector;

public class FenrotecShopShowList {
	private int itemcount=0;
	private List itemlist=null;
	public FenrotecShopShowList(){
	    itemlist = new Vector(0);
	}
	public int addItem(FenrotecShopShow item){ 
    	itemlist.add(item);
    	itemcount++; 
    	return itemcount;
    }
    public FenrotecShopShow getItem(int location){
    	return (FenrotecShopShow)itemlist.get(location);
    }
    public List getAllItems(){
	   return itemlist;
    }
    /**
     * Package-private, and it counts only addItem calls, so changes made through the list that
     * getAllItems returns leave it unchanged.
     */
    int getItemCount(){
	   return itemcount;
    }
}
