/*
 * Turns a document of shop elements into a FenrotecShopList. startDocument creates the list, and
 * each shop start tag creates a new FenrotecShop. Text inside title, shopid and id elements is
 * appended to that shop's matching field, and the shop end tag adds the shop to the list.
 * getMshoplist returns null until a parse has reached startDocument.
 */
package com.fenrotec.qixiuwang.adapters;

import com.fenrotec.qixiuwang.entity.FenrotecShop;
import com.fenrotec.qixiuwang.entity.FenrotecShopList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FenrotecShopHandler extends DefaultHandler{
	
	FenrotecShop monsoushop_item=null;
	FenrotecShopList mshoplist=null;
	
	String lastElementName="";
	final int MSHOP_TITLE=1,MSHOP_SHOPID=2,MSHOP_ID=3;
	/**
	 * Selects which field characters writes to; 0 means text is ignored. endElement resets it on
	 * every close, so whitespace between tags is dropped.
	 */
	int currentstate=0;
	
	
	
	public FenrotecShopList getMshoplist() {
		return mshoplist;
	}

	
	@Override
	public void startDocument() throws SAXException {
		
		 mshoplist=new FenrotecShopList();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		//当解析到一个新的shop节点时，则创建一个新的对象
		 if(localName.equals("shop")){ 
			currentstate = 0;
			monsoushop_item=new FenrotecShop();
			
		 }else if (localName.equals("title")){			
			 currentstate = MSHOP_TITLE;	
		 }	
		 else if (localName.equals("shopid")){
			 currentstate = MSHOP_SHOPID;				
		 }
		 else if (localName.equals("id")){
			 currentstate = MSHOP_ID;				
		 }
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		currentstate = 0;
				
		if(localName.equals("shop")){ 	
     		  mshoplist.addItem(monsoushop_item);
  		}	
	}
	@Override
	public void characters(char[] ch, int start, int length) {
	   String theString = new String(ch, start, length);
	   switch(currentstate){
	   case MSHOP_TITLE:
			// The parser may deliver one element's text in several chunks, so each chunk is
			// appended to any value already set; for example, "Sh" then "op" gives "Shop".
			monsoushop_item.setTitle(monsoushop_item.getTitle() == null ? theString : monsoushop_item.getTitle() + theString);
		   break;
	   case MSHOP_SHOPID:
			monsoushop_item.setShopid(monsoushop_item.getShopid() == null ? theString : monsoushop_item.getShopid() + theString);
		   break;
	   case MSHOP_ID:
			monsoushop_item.setId(monsoushop_item.getId() == null ? theString : monsoushop_item.getId() + theString);
		   break;
	   }
	}
}
