/*
 * Stores User items in insertion order and keeps a separate count that only addItem increments.
 */
package com.welvelix.client.util;

import java.util.List;
import java.util.Vector;

public class UserList {

	private int itemcount = 0;
	private List<User> itemlist = new Vector<User>(0);

	public int addItem(User item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public User getItem(int location) {
		return itemlist.get(location);
	}

	/**
	 * Returns the backing list itself, so changes made through it are not reflected in itemcount.
	 */
	public List getAllItems() {
		return itemlist;
	}

	int getItemCount() {
		return itemcount;
	}
}
