/*
 * Builds a ShopList of ShopItem objects. Each item start tag creates a new ShopList, so only
 * ShopItems after the last item tag end up in the returned list. A tit start tag creates a new
 * ShopItem, and text inside tit, content, logtxt, imgtxt, wangzhi and address is appended to it.
 * The item is added when tit closes, so fields read after that still land on the object already in
 * the list.
 */
package com.fenrotec.qixiuwang.adapters;

import com.fenrotec.qixiuwang.entity.ShopItem;
import com.fenrotec.qixiuwang.entity.ShopList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShopItemHandler extends DefaultHandler {
	final String TAG = "打印";
	ShopItem item = null;
	ShopList shoplist=null;
	String lastElementName="";
	final int TIT = 1, CONTENT = 2, LOGTXT = 3,IMGTXT=4,WANGZHI=5,ADDRESS=6;
	/**
	 * Names the field that characters fills. endElement sets it to 0 on every close, so whitespace
	 * between elements is dropped.
	 */
	int currentstate = 0;

	public ShopList getShoplist() {
		return shoplist;
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("item")) {
			shoplist=new ShopList();
		} else if (localName.equals("tit")) {
			currentstate = TIT;
			item = new ShopItem();
		} else if (localName.equals("content")) {
			currentstate = CONTENT;
		} else if (localName.equals("logtxt")) {
			currentstate = LOGTXT;
		}
		else if(localName.equals("imgtxt")){
			currentstate=IMGTXT;
		}
		else if(localName.equals("wangzhi"))
		{
			currentstate=WANGZHI;
		}
		else if (localName.equals("address")) {
			currentstate = ADDRESS;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		currentstate = 0;
		if (localName.equals("tit")) {						
			shoplist.addItem(item); // 将Item添加进LIST
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String theString = new String(ch, start, length);
		switch (currentstate) {
		case TIT:
			// Chunks of one element's text are joined, since the parser may split it; for example,
			// "Repair" and " shop" give "Repair shop".
			item.setTit(item.getTit() == null ? theString : item.getTit() + theString);
			System.out.println(item.getTit());
			break;
		case CONTENT:
			item.setContent(item.getContent() == null ? theString : item.getContent() + theString);
			break;
		case LOGTXT:
			item.setLogtxt(item.getLogtxt() == null ? theString : item.getLogtxt() + theString);
			break;
		case IMGTXT:
			item.setImgtxt(item.getImgtxt() == null ? theString : item.getImgtxt() + theString);
			break;
		case WANGZHI:
			item.setWangzhi(item.getWangzhi() == null ? theString : item.getWangzhi() + theString);
			break;
		case ADDRESS:
			item.setAddress(item.getAddress() == null ? theString : item.getAddress() + theString);
			break;
		}
	}
}
