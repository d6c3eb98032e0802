/*
 * Shows the page named by the "url" extra in a WebView and sends every link the page follows
 * elsewhere: links ending in ".apk" go to a system ACTION_VIEW intent, and all others open in
 * ShowInfo while this activity finishes. The WebView's touch listener feeds each touch to a
 * GestureDetector. Any horizontal fling longer than 120 pixels, in either direction, closes the
 * activity.
 */
package com.fenrotec.qixiuwang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatActivity;

public class App_recommend extends StatActivity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	private WebView app_recommend_web = null;
	private GestureDetector detector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.applist);
		app_recommend_web = (WebView)findViewById(R.id.app_recommend_web);
		
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(true);			
		 WebSettings mWebSettings = app_recommend_web.getSettings();	 
		 mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		 mWebSettings.setJavaScriptEnabled(true); //允许javascript脚本
		 mWebSettings.setAllowFileAccess(false);
		 app_recommend_web.setOnTouchListener(this);
		 app_recommend_web.setClickable(true);
         app_recommend_web.setLongClickable(true);	 
		// Calls to loadUrl do not pass through shouldOverrideUrlLoading, so the pushed url itself
		// is shown here rather than forwarded to ShowInfo.
		Bundle bundle = getIntent().getExtras();
			if(bundle!=null)
			{
				String push_url = bundle.getString("url");  //取得传递过来的URL地址
				if(push_url!=null)
				{
					app_recommend_web.loadUrl(push_url);
				}
			}
			 app_recommend_web.setWebViewClient(new WebViewClient(){
		        	@Override
		        	public boolean shouldOverrideUrlLoading(WebView view,String url)
		        	{
		        	 	Intent send_intent = new Intent(App_recommend.this,ShowInfo.class);
		          	 	Bundle url_bundle = new Bundle();
		          	 	if(url.endsWith(".apk"))
		          	 	{
		          	 		  Intent intent = new Intent();        
		              		  intent.setAction(Intent.ACTION_VIEW);    
		              		  Uri content_url = Uri.parse(url);   
		               		  intent.setData(content_url);  
		               		  startActivity(intent);
		          	 	}
		          	 	else
		          	 	{	
		               	 	url_bundle.putString("url", url);
		               	 	send_intent.putExtras(url_bundle);
		               	 	startActivity(send_intent);
		               	 	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		               	// Only the ShowInfo branch finishes this activity; after an .apk link the
		               	// recommendation page stays open.
		               	App_recommend.this.finish();
		          	 	}
		          	 	// Returning true in both branches means the WebView never navigates by
		          	 	// itself.
		          	 	return true;
		        	}
	        });
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// When the detector returns false, as it does for a down event because onDown returns
		// false, the WebView handles the touch itself, so scrolling and link taps keep working.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// The start x minus the end x is positive for a leftward swipe. For example, 300 to 150
		// gives 150, more than 120, and finishes; 300 to 200 gives 100 and is ignored.
		if(e1.getX()-e2.getX()>120) 
		{
			result = true;
		    finish();
		}
		else if(e1.getX()-e2.getX()<-120)
		{
			 result = true;
			 finish();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}	
}
