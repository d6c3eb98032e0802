/*
 * Builds a GalleryShopList from shop elements. startDocument creates the list, a shop start tag
 * creates a new GalleryShopItem, and text inside pic, url, proname and id is appended to that
 * item. The item is added when its id element closes, not when shop closes. A shop without an id
 * element is therefore never added, and one with two id elements is added twice.
 */
package com.fenrotec.qixiuwang.adapters;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GalleryShopItemHandler extends DefaultHandler {
	final String TAG = "打印";
	GalleryShopItem item = null;
	GalleryShopList shoplist=null;
	final int PIC = 1, URL = 2, PRONAME = 3,ID=4;
	/**
	 * 0 means no field is being read. endElement sets it back on every end tag, so text between
	 * elements is ignored.
	 */
	int currentstate = 0;

	public GalleryShopList getShoplist() {
		return shoplist;
	}

	@Override
	public void startDocument() throws SAXException {
		System.out.println("开始解析");
		shoplist=new GalleryShopList();			
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("shop")) {
			item = new GalleryShopItem();
		} else if (localName.equals("pic")) {
			currentstate = PIC;
		} else if (localName.equals("url")) {
			currentstate = URL;
		} else if (localName.equals("proname")) {
			currentstate = PRONAME;
		}
		else if(localName.equals("id")){
			currentstate=ID;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		currentstate = 0;
		if (localName.equals("id")) {						
			shoplist.addItem(item); // 将Item添加进LIST
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String theString = new String(ch, start, length);
		switch (currentstate) {
		case PIC:
			item.setPic(item.getPic() == null ? theString : item.getPic() + theString);
			System.out.println(theString);
			System.out.println( item.getPic());
			break;
		case URL:
			item.setUrl(item.getUrl() == null ? theString : item.getUrl() + theString);
			System.out.println(item.getUrl());
			break;
		case PRONAME:
			item.setProname(item.getProname() == null ? theString : item.getProname() + theString);
			System.out.println(item.getProname());
			break;
		case ID:
			item.setId(item.getId() == null ? theString : item.getId() + theString);
			System.out.println(item.getProname());
			break;
		}
	}
	

	
}
