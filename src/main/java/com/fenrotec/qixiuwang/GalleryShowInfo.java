/*
 * Shows a web page in a WebView under a bar of image buttons that open other screens. It first
 * loads a bundled asset page, then loads the "url" extra instead when one is given. Its
 * WebViewClient keeps every followed link inside the same WebView. The touch listener requests
 * focus on each touch and returns false, so the WebView still handles the touch.
 */
package com.fenrotec.qixiuwang;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mobstat.StatActivity;

public class GalleryShowInfo extends StatActivity {
	private WebView main_webview = null;
	private ImageView goback = null;
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;
	String phonenumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.galleryshow_info);
		main_webview = (WebView)findViewById(R.id.main_webview);

		maimai = (ImageView)findViewById(R.id.maimaiershou);
		fuwu = (ImageView)findViewById(R.id.fuwu);
		gengduo = (ImageView)findViewById(R.id.gengduo);
		fujin = (ImageView)findViewById(R.id.fujin);
		home = (ImageView)findViewById(R.id.home);

		// fuwu and maimai start their list screens with a slide animation and keep this activity
		// on the back stack; home alone finishes it.
		fuwu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent info_intent = new Intent();
				info_intent.setClass(GalleryShowInfo.this,ZixunShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}			
		});
		maimai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(GalleryShowInfo.this,GongqiuShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		fujin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GalleryShowInfo.this,MyAroundUs.class);
				startActivity(intent);
			}
			
		});
		gengduo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GalleryShowInfo.this,More.class);
				startActivity(intent);
			}	
			
		});
		home.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GalleryShowInfo.this,MainActivity.class);
				startActivity(intent);
				GalleryShowInfo.this.finish();
			}			
		});
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				GalleryShowInfo.this.finish();
			}
			
		});
		
		
		 WebSettings mWebSettings = main_webview.getSettings();	 
		 mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		 mWebSettings.setJavaScriptEnabled(true); //允许javascript脚本
		 mWebSettings.setAllowFileAccess(false);
		 // A later loadUrl replaces this page, so the asset stays only when no "url" extra is
		 // present.
		 main_webview.loadUrl("file:///android_asset/3G.htm");
		 Bundle bundle = getIntent().getExtras();
		 if(bundle != null)
		 {
			 String push_url = bundle.getString("url");
			 if(push_url != null)
			 {
				 main_webview.loadUrl(push_url);
			 }
		 }
		 main_webview.setWebViewClient(new WebViewClient(){
		 	@Override
		 	public boolean shouldOverrideUrlLoading(WebView view,String url)
		 	{
		 		// Every link, including ".apk" links, loads here. Unlike App_recommend, no link is
		 		// handed to another activity or app.
		 		main_webview.loadUrl(url) ;
		 		
		 	 	return true;
		 	}
	     });
		main_webview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requests focus on every touch so that input fields in the page can take keyboard
				// focus.
				main_webview.requestFocus();
				// Returning false leaves the touch to the WebView for scrolling and link taps.
				return false;
			}
		});
	}
}
