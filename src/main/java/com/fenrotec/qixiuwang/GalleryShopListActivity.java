/*
 * Downloads an XML list of gallery items from the gallery_url resource with the regid resource as
 * a query parameter. SaxParseApplyTask parses it off the main thread with GalleryShopItemHandler
 * and shows the items in a GridView. Tapping an item opens GalleryShowInfo with that item's url.
 * The task writes the shoplist field from its background thread, and onPostExecute builds the
 * adapter from it. A progress dialog is shown in onPreExecute and dismissed in onPostExecute on
 * both success and failure.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.GalleryShopAdapter;
import com.fenrotec.qixiuwang.adapters.GalleryShopItem;
import com.fenrotec.qixiuwang.adapters.GalleryShopItemHandler;
import com.fenrotec.qixiuwang.adapters.GalleryShopList;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GalleryShopListActivity extends StatActivity{
	String regid;
	String gallery_url;
	private GridView shoplist_view = null;
	private GalleryShopList shoplist = null;
	private List<GalleryShopItem> item_list = null;
	private ImageView goback = null;
	public ProgressDialog myDialog = null;
	private GalleryShopAdapter shopadapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.galleryshoplist);
		regid = getResources().getString(R.string.regid);
		gallery_url = getResources().getString(R.string.gallery_url)+"?regid="+regid;
		shoplist_view = (GridView)findViewById(R.id.shoplist);
		goback = (ImageView)findViewById(R.id.goback);  //后退到主页面
		goback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				GalleryShopListActivity.this.finish();
			}
			
		});
		
		new SaxParseApplyTask().execute(gallery_url);
		// execute returns before the download finishes, so shoplist is normally still null here;
		// onPostExecute is what fills the grid.
		if(shoplist!=null)
		{

		    item_list = shoplist.getAllItems();
		    if(item_list!=null)
		    {
		    	shopadapter = new GalleryShopAdapter(GalleryShopListActivity.this,item_list,R.layout.galleryshoplist_item);
		    	shoplist_view.setAdapter(shopadapter);
		    	shoplist_view.setVisibility(View.VISIBLE);
		    }
		}	
	
		shoplist_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
			// The position indexes shoplist, the same list the adapter shows. The grid only has
			// items after shoplist was set, so the field is non-null when a tap arrives.
			String url =  shoplist.getItem(position).getUrl();
			System.out.println(url);
			// Items without a url do nothing when tapped.
			if(url != null)
			{
			Intent intent = new Intent();
			intent.setClass(GalleryShopListActivity.this,GalleryShowInfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			intent.putExtras(bundle);
			startActivity(intent);
			}

			}
			});	
		
	}
	private GalleryShopList getShopList(String url_str)
	{
		GalleryShopList list_shop = null;
		try
		{
			URL url_sax = new URL(url_str);
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// keep the remote document from pulling in external entities
			try
			{
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException ignored)
			{
			}
			GalleryShopItemHandler shopitemHandler = new GalleryShopItemHandler();
			xmlreader.setContentHandler(shopitemHandler);
			// The bytes are decoded as UTF-8 whatever the XML declaration says, because the parser
			// receives a character reader rather than a byte stream.
			InputStreamReader isr = new InputStreamReader(url_sax.openStream(),"UTF-8");
			InputSource inputSource = new InputSource(isr);
			xmlreader.parse(inputSource);
			isr.close();
			list_shop = shopitemHandler.getShoplist();
		}
		catch(Exception ex)
		{
			
		}
		// Any failure, whether a bad URL, a network error or a parse error, leaves this null, and
		// onPostExecute then shows the failure toast.
		return list_shop;
		
	}
	private class SaxParseApplyTask extends AsyncTask<String,Void,GalleryShopList>
    {

		@Override
		protected GalleryShopList doInBackground(String... params) {
			// Sets the field as well as returning it, so onPostExecute can read shoplist, which
			// holds the same object as result.
			shoplist = getShopList(params[0]);
			System.out.println("没错………………………………………………120" + params[0]);
			return shoplist; //获取服务器端数据集合(变量为地址)
		}
		@Override
		protected void onPreExecute() {
			myDialog = ProgressDialog.show(GalleryShopListActivity.this, "加载中...", "正在请求数据，请稍候......", true);
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(GalleryShopList result) {
			if(result != null)
			{
				Toast.makeText(GalleryShopListActivity.this,"获取数据成功",Toast.LENGTH_SHORT).show();
				System.out.println("没错………………………………………………25");
				shopadapter = new GalleryShopAdapter(GalleryShopListActivity.this,shoplist.getAllItems(),R.layout.galleryshoplist_item);
		    	shoplist_view.setAdapter(shopadapter);
		    	shoplist_view.setVisibility(View.VISIBLE);
			}
			else
			{
				Toast.makeText(GalleryShopListActivity.this,"获取数据失败，请检查网络连接后重试",Toast.LENGTH_LONG).show();
				
			}
			
			// Dismissed on both paths, so the dialog never stays up after the task ends.
			myDialog.dismiss();
		}

		
    	
    }
}
