/*
 * Collects GalleryShopItem entries from the adapters package in a Vector, in insertion order, and
 * counts each addition.
 */
package com.fenrotec.qixiuwang.entity;

import com.fenrotec.qixiuwang.adapters.GalleryShopItem;

import java.util.List;
import java.util.Vector;

public class GalleryShopList {
	private int itemcount=0;
	private List itemlist=null;
	public GalleryShopList(){
	    itemlist = new Vector(0);
	}
	public int addItem(GalleryShopItem item){ 
    	itemlist.add(item);
    	itemcount++; 
    	return itemcount;
    }
    public GalleryShopItem getItem(int location){
    	// Casts the raw element, and an index outside 0..size-1 makes Vector throw
    	// ArrayIndexOutOfBoundsException.
    	return (GalleryShopItem)itemlist.get(location);
    }
    public List getAllItems(){
	   return itemlist;
    }
    int getItemCount(){
	   return itemcount;
    }
}
