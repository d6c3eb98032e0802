/*
 * Builds a WebShopList from SAX events. A shop element starts a new item, title, picurl and tourl
 * elements select which field the following text goes to, and closing tourl adds the current item
 * to the list. startDocument creates a fresh list, so getWebShopList returns the result of the
 * last parse, or null before any parse.
 */
package com.fenrotec.qixiuwang;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebShopitemHandler extends DefaultHandler{
    WebShopItem shopitem;
    WebShopList shoplist;
    final int TITLE=1;
    final int PICURL=2;
    final int TOURL=3;
    /**
     * 0 means text is ignored, which covers whitespace between tags and any element not listed.
     */
    int currentstate=0;
    public WebShopitemHandler()
    {
    	
    }
    public WebShopList getWebShopList()
    {
    	return shoplist;
    }
    public void startDocument () throws SAXException
    {
    	System.out.println("&&&&&&&&&&&&&&&&开始解析&&&&&&&&");
    	shoplist = new WebShopList();
    }
    public void endDocument () throws SAXException
    {
        super.endDocument();
    }
    public void startElement (String uri, String localName, String qName,
    		Attributes attributes) throws SAXException
    {
    	// A title, picurl or tourl before any shop element leaves shopitem null, and characters
    	// would then throw.
    	if(localName.equals("shop"))
    	{
    		shopitem = new WebShopItem();
    	}
    	else if(localName.equals("title"))
    	{
    		currentstate=TITLE;
    	}
    	else if(localName.equals("picurl"))
    	{
    		currentstate=PICURL;
    	}
    	else if(localName.equals("tourl"))
    	{
    		currentstate=TOURL;
    	}

    }
    public void endElement (String uri, String localName, String qName) 
    throws SAXException
    {
    	// Cleared on every closing tag so that text after the tag is not appended to the last
    	// field.
    	currentstate=0;
    	if(localName.equals("tourl"))  //如果该子标签结束，则打包放进去
    	{
    		// The item is added at the end of tourl, so a shop with two tourl elements is added
    		// twice.
    		shoplist.addItem(shopitem);
    	}
    }
    public void characters   (char[] ch, int start, int length)
    throws SAXException
    {
    	String theString= new String(ch, start, length);//根据标签类型，把数据放进当前对象
    	switch(currentstate)
    	{
    	case TITLE:
    		// A parser may split one text node over several calls, so each chunk is appended, e.g.
    		// "Ab" then "c" gives "Abc".
    		shopitem.setTitle(shopitem.getTitle() == null ? theString : shopitem.getTitle() + theString);
    		System.out.println("theString****************"+theString);
    	    System.out.println("标题是*************************"+shopitem.getTitle());
    		break;
    	case PICURL:
    		shopitem.setPicurl(shopitem.getPicurl() == null ? theString : shopitem.getPicurl() + theString);
    		System.out.println("theString****************"+theString);
    	    System.out.println("图片网址是*************************"+shopitem.getPicurl());
    		break;
    	case TOURL:
    		shopitem.setTourl(shopitem.getTourl() == null ? theString : shopitem.getTourl() + theString);
    		System.out.println("theString****************"+theString);
    	    System.out.println("TOURL是*************************"+shopitem.getTourl());
    		break;
    	default:
    		break;
    	}
    }
}
