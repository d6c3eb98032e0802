/*
 * Fills a single FenrotecShopShow from a document. The shopshow start tag creates the object, and
 * text inside title, content, pic and price elements is appended to the matching field.
 * getMshopShow returns that object after the parse, or null if no shopshow element was seen. If
 * the document holds several shopshow elements, only the last is kept, since each start tag
 * replaces the field.
 */
package com.fenrotec.qixiuwang.adapters;

import com.fenrotec.qixiuwang.entity.FenrotecShopShow;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FenrotecShopShowHandler extends DefaultHandler{
	
	FenrotecShopShow monsoushopshow_item=null;
	
	String lastElementName="";
	final int MSHOPSHOW_TITLE=1,MSHOPSHOW_CONTENT=2,MSHOPSHOW_PIC=3,MSHOPSHOW_PRICE=4;
	/**
	 * Values 1 to 4 name the field that characters fills. 0 is set at every end tag and at
	 * shopshow, and means text between tags is skipped.
	 */
	int currentstate=0;
	
	public FenrotecShopShow getMshopShow() {
		return monsoushopshow_item;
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
		//当解析到一个新的shopshow节点时，则创建一个新的对象
		 if(localName.equals("shopshow")){ 
			currentstate = 0;
			monsoushopshow_item=new FenrotecShopShow();
			
		 }else if (localName.equals("title")){			
			 currentstate = MSHOPSHOW_TITLE;	
		 }	
		 else if (localName.equals("content")){
			 currentstate = MSHOPSHOW_CONTENT;				
		 }
		 else if (localName.equals("pic")){
			 currentstate = MSHOPSHOW_PIC;				
		 }else if (localName.equals("price")){
			 currentstate = MSHOPSHOW_PRICE;				
		 }
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		currentstate = 0;
				
		if(localName.equals("shopshow")){ 

  		}	
	}
	@Override
	public void characters(char[] ch, int start, int length) {
	   String theString = new String(ch, start, length);
	   switch(currentstate){
	   case MSHOPSHOW_TITLE:
			// One element's text can arrive in several chunks, so each chunk is added to what is
			// already stored; for example, "12" then ".5" become "12.5".
			monsoushopshow_item.setTitle(monsoushopshow_item.getTitle() == null ? theString : monsoushopshow_item.getTitle() + theString);
		   break;
	   case MSHOPSHOW_CONTENT:
			monsoushopshow_item.setContent(monsoushopshow_item.getContent() == null ? theString : monsoushopshow_item.getContent() + theString);
		   break;
	   case MSHOPSHOW_PIC:
			monsoushopshow_item.setPic(monsoushopshow_item.getPic() == null ? theString : monsoushopshow_item.getPic() + theString);
		   break;
	   case MSHOPSHOW_PRICE:
			monsoushopshow_item.setPrice(monsoushopshow_item.getPrice() == null ? theString : monsoushopshow_item.getPrice() + theString);
		   break;
	   }
	}
}
