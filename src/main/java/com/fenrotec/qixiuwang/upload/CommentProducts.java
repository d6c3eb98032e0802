/*
 * Shows the reply entries tied to a phone number and lets the user delete one with a long press.
 * onCreate builds the list URL from the regid resource and the phone extra. notify_list then
 * downloads that XML and parses it through getShopList into shop_list, which backs an
 * MShopAdapter. A long press asks for confirmation, sends a delete GET through doGet and refetches
 * the list. onResume also refetches and installs a fresh adapter, so the list loads again right
 * after onCreate and on every later return to the foreground.
 */
package com.fenrotec.qixiuwang.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.MyApplication;
import com.fenrotec.qixiuwang.R;
import com.fenrotec.qixiuwang.adapters.MShopAdapter;
import com.fenrotec.qixiuwang.adapters.FenrotecShopHandler;
import com.fenrotec.qixiuwang.entity.FenrotecShop;
import com.fenrotec.qixiuwang.entity.FenrotecShopList;
import com.fenrotec.qixiuwang.entity.FenrotecShopShow;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CommentProducts extends StatActivity{
	private ImageView goback=null;
	private String TAG="CommentProducts";
	private ImageView addpro_btn=null;
	private String url=null;
	private ListView monsounews_list=null;
	private FenrotecShopList mshop_list=null;
	private FenrotecShopShow mshopshow=null;
	private List shop_list=null;
	MShopAdapter mdapter=null;
	String phone=null;
	String del_result=null;
	String shop_id=null;
	String id=null;
	String regid=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monsouproducts);
		regid = this.getResources().getString(R.string.regid);
		Intent intent=this.getIntent();
		phone=intent.getStringExtra("phone")	;
		// With no phone extra, string concatenation puts mobiles=null in the query instead of
		// failing.
		url=this.getResources().getString(R.string.reply_list_url)+"?regid="+regid+"&mobiles="+phone;
		Log.i(TAG, url);
		goback=(ImageView) this.findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CommentProducts.this.finish();
			}
		});
		addpro_btn=(ImageView) this.findViewById(R.id.addpro_btn);
		addpro_btn.setVisibility(View.INVISIBLE);
		monsounews_list=(ListView) this.findViewById(R.id.monsouproducts_list);
		// Fetches on the calling thread; shop_list stays null if the download or parse fails, and
		// that selects the toast branch below.
		notify_list();
		if(shop_list!=null){
			mdapter=new MShopAdapter(this, shop_list, R.layout.monsounews_list_item);
			monsounews_list.setAdapter(mdapter);
		}else{
			Toast.makeText(CommentProducts.this, "您尚未添加评论", Toast.LENGTH_LONG).show();
		}
      		
		
		monsounews_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// position indexes the list the adapter currently shows.
				shop_id=((FenrotecShop) arg0.getItemAtPosition(position)).getId();
				// This local id shadows the field of the same name, and only shop_id is written
				// here.
				String id=shop_id;
				 System.out.println(id+"*********");
	              // The delete request carries the item id, a fixed types=replay and the same
	              // regid resource that the list URL uses.
	              final String del_url=CommentProducts.this.getResources().getString(R.string.del_url)+"?id="+id+"&types=replay&regid="+CommentProducts.this.getResources().getString(R.string.regid);
				AlertDialog.Builder alertBuilder=new AlertDialog.Builder(CommentProducts.this);
				alertBuilder.setTitle("温馨提示：");
				alertBuilder.setMessage("您是否要删除该条记录？");
				alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// doGet returns null on a non-200 status, an empty entity or an exception,
						// and in that case neither toast is shown.
						del_result=doGet(del_url);
						// Refetches before checking the result, so the list reflects the server's
						// state whether or not the delete succeeded.
						notify_list();
						mdapter.notifyDataSetChanged();
						shop_id=null;
						if(del_result!=null){
							if(del_result.contains("删除成功")){
								// Calling onResume directly refetches once more and replaces the
								// adapter with a new one built on the fresh shop_list.
								onResume();
								Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_LONG).show();
								del_result=null;
							}else{
								Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_LONG).show();
								del_result=null;
							}
						}
						dialog.cancel();
					}
				});
						alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						alertBuilder.show();
				return false;
			}
		});
	}	
	private void notify_list(){
		// mshop_list is replaced on every call, but shop_list is overwritten only on success, so a
		// failed fetch keeps the previous entries.
		mshop_list=this.getShopList(url);
		if(mshop_list!=null){
			shop_list=mshop_list.getAllItems();
		}
	}
	/**
	 * Parses the XML at urlStr with FenrotecShopHandler and returns the handler's list, or null
	 * when any step throws, since every exception is swallowed.
	 */
	static FenrotecShopList getShopList(String urlStr){
		FenrotecShopList mshopslist=null;
		try {
			URL url=new URL(urlStr);
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();
			XMLReader xmlreader=parser.getXMLReader();
			// do not resolve external entities from the downloaded document
			try {
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			FenrotecShopHandler mshopHandler=new FenrotecShopHandler();
			xmlreader.setContentHandler(mshopHandler);
			InputStream in=url.openStream();
			// Decodes the stream as UTF-8 regardless of any encoding the XML declares, because a
			// Reader-based InputSource is used.
			InputSource is=new InputSource(new InputStreamReader(in,"UTF-8"));
			xmlreader.parse(is);
			in.close();
			mshopslist=mshopHandler.getMshoplist();
		} catch (Exception e) {
		}
		return mshopslist;
	}
	 /**
	  * Runs a blocking GET with a new client on each call and returns the body as a string only
	  * for HTTP 200 with an entity; every other status and any exception return null.
	  */
	 public String doGet(String url){
		 String val=null;
		 try{ 
		     HttpGet get=new HttpGet(url);
		     DefaultHttpClient client=new DefaultHttpClient();
		     get.setHeader("Connection", "Keep-Alive");
	         HttpResponse response=client.execute(get);
		     if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
		    	HttpEntity entity=response.getEntity();
		    	 if(entity!=null){
		    		val=EntityUtils.toString(entity);
		    	}
			}
		     client.getConnectionManager().shutdown();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return val;
	 }

	/**
	 * Unlike onCreate, this installs the adapter even when shop_list is null after a failed fetch.
	 */
	@Override
	public void onResume(){
		super.onResume();
		notify_list();
		mdapter=new MShopAdapter(this, shop_list, R.layout.monsounews_list_item);
		monsounews_list.setAdapter(mdapter);
	}
	
}
