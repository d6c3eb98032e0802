package com.fenrotec.qixiuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void shopList() throws Exception {
		javax.xml.parsers.SAXParserFactory f = javax.xml.parsers.SAXParserFactory.newInstance();
		System.out.println("SAX " + f.getClass() + " " + f.getClass().getClassLoader());
		f.newSAXParser().getXMLReader();
		org.xml.sax.XMLReader r = f.newSAXParser().getXMLReader();
		r.setContentHandler(new org.xml.sax.helpers.DefaultHandler(){ public void startElement(String u,String l,String q,org.xml.sax.Attributes a){System.out.println("EL ["+l+"] ["+q+"]");}});
		r.parse(new org.xml.sax.InputSource(new java.net.URL("http://m.appmaker.example/xml/gallery.asp").openStream()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageView1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("NEXT " + next + " " + next.getExtras());
		ShopListActivity shop = Robolectric.buildActivity(ShopListActivity.class, next).setup().get();
		ListView list = shop.findViewById(R.id.shoplist);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		assertNotNull(list.getAdapter());
		System.out.println("COUNT " + list.getAdapter().getCount());
		Proclass pc = Robolectric.buildActivity(Proclass.class).setup().get();
		android.widget.Spinner sp = pc.findViewById(R.id.spinner);
		System.out.println("SPINNER " + sp.getAdapter().getCount());
	}
}
