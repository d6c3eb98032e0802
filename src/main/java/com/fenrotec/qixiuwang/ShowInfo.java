/*
 * Shows a web page for a chosen shop and lets a logged-in user post a comment on it. The WebView
 * first loads a bundled asset page, then the "url" extra if one was passed, and keeps every
 * followed link inside itself. The bottom-bar icons open other activities, while goback and the
 * comment button are routed through this class's onClick. A comment is sent as a form POST built
 * from the id that ShopListActivity saved in the "data.db" preferences, a registration value from
 * resources, the typed text and the stored phone number.
 */
package com.fenrotec.qixiuwang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * ShowInfo.java : 信息内容展示活动
 */

public class ShowInfo extends StatActivity implements OnClickListener {
	private WebView main_webview = null;
	private ImageView goback = null;
	private String address_str = null;
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;
	String myid;
	String myregid;
	String phonenumber;
	private EditText talkedit;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		//去掉标题栏，全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_info);
		main_webview = (WebView)findViewById(R.id.main_webview);
		goback = (ImageView)findViewById(R.id.goback);
		maimai=(ImageView)findViewById(R.id.maimaiershou);
		fuwu=(ImageView)findViewById(R.id.fuwu);
		gengduo = (ImageView)findViewById(R.id.gengduo);
		fujin = (ImageView)findViewById(R.id.fujin);
		home = (ImageView)findViewById(R.id.home);
		 //点击资讯
		fuwu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ShowInfo.this, ZixunShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			}});
		maimai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ShowInfo.this, GongqiuShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			}});

			//点击 我身边
			fujin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShowInfo.this, MyAroundUs.class);
					startActivity(intent);
				}
			});
			//点击 更多
			gengduo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShowInfo.this, More.class); //跳转到  更多设置
					startActivity(intent);
				}
			});
			//点击 home
			home.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShowInfo.this, MainActivity.class); //跳转到  主界面
					startActivity(intent);
					ShowInfo.this.finish();//结束当前activity
				}
			});
		// These two views share the activity's own onClick, which dispatches on view id; the other
		// icons have their own anonymous listeners.
		goback.setOnClickListener(this);
		findViewById(R.id.plun).setOnClickListener(this);
		webviewConfig();
	}
	@Override
	public void onClick(View v) {
		// Views that match neither case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.plun:
			comment_pro();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void webviewConfig()
	{
		WebSettings mWebSettings = main_webview.getSettings();
		mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setJavaScriptEnabled(true);
		// The asset page shows first, and if an "url" extra exists the second loadUrl replaces it.
		main_webview.loadUrl("file:///android_asset/3G.htm");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String push_url = bundle.getString("url");
			if(push_url!=null){
				main_webview.loadUrl(push_url);
			}
		}
		//点击的链接在当前WebView中打开
		 main_webview.setWebViewClient(new WebViewClient() {
			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of handing the link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				main_webview.loadUrl(url);
				return true;
			}
		});
		
	    main_webview.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the WebView focus on each touch so text fields in the page can take
				// keyboard input; returning false lets the WebView still handle the touch as a
				// scroll or click.
				main_webview.requestFocus();
				return false;
			}});
	}
	  /**
	   * Reads the saved values and, if a phone number is stored, shows a dialog with a text field;
	   * the positive button posts the comment and reports the outcome in a toast.
	   */
	  protected void comment_pro()
	    {
	    	SharedPreferences share=getSharedPreferences("data.db", Context.MODE_APPEND);  
             // Falls back to the default string when no item has been tapped in ShopListActivity.
             myid=share.getString("myid","haha"); 
	           myregid=getResources().getString(R.string.regid);
             phonenumber= share.getString("phonenumber","haha");
              // A missing phone number yields the default string, which is taken to mean the user
              // has not logged in, so no dialog is shown.
              if(phonenumber.equals("haha")){
            	 Toast.makeText(this, "请先登录，再评论！", Toast.LENGTH_SHORT).show();
              }else{
            	  	AlertDialog.Builder  builder  = new  AlertDialog.Builder(this); 
            	  	builder.setTitle("评论");
			  		
				    View myview=getLayoutInflater().inflate(R.layout.talk,null);
				  	builder.setView(myview);
				  	// Kept in a field so the button callback reads whatever is in the box at the
				  	// moment it is pressed.
				  	talkedit=(EditText) myview.findViewById(R.id.mytalkedit);
			  		 builder.setPositiveButton("确定",new  DialogInterface.OnClickListener() {       
					       @Override
				            public  void  onClick(DialogInterface  dialog,  int   which) { 
					    	   // Any exception from encoding, connecting or reading the response
					    	   // is caught and shown as a failed comment.
					    	   try{  
									String  httpUrl  = "http://api.example/user/replay_save.aspx";  
						             //HttpPost连接对象  
						             HttpPost  httpRequest  = new  HttpPost(httpUrl);  
						             //使用NameValuePair来保存要传递的Post参数  
						             List <NameValuePair>  params  =new  ArrayList<NameValuePair>();  
						             //添加要传递的参数  
						             params.add(new  BasicNameValuePair("id",myid)); 
						             params.add(new  BasicNameValuePair("regid",myregid)); 
						             params.add(new  BasicNameValuePair("content",talkedit.getText().toString())); 
						             params.add(new  BasicNameValuePair("types","shop")); 
						             params.add(new  BasicNameValuePair("mobiles",phonenumber)); 
						             //添加请求参数到请求对象  
						             HttpEntity  httpentity  = new  UrlEncodedFormEntity(params,  "UTF-8"); 
						             httpRequest.setEntity(httpentity); 
						             //发送请求并等待响应  
						             HttpClient  httpclient  = new DefaultHttpClient();
						             HttpResponse  httpResponse  = httpclient.execute(httpRequest); 
						             //若状态码为200 ok  
						             if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)  
						             {  
						                //读返回数据   
						               String  strResult  = EntityUtils.toString(httpResponse.getEntity()); 
						               System.out.println("返回结果:/r/n"+strResult); 
						               Toast.makeText(ShowInfo.this, "评论成功", Toast.LENGTH_SHORT).show();
						             }else{
						            	 System.out.println("请求错误!"); 
						            	 Toast.makeText(ShowInfo.this, "评论失败", Toast.LENGTH_SHORT).show();
						             }  
						           }catch(Exception  e){
						        	   System.out.println(e.toString()); 
						        	   Toast.makeText(ShowInfo.this, "评论失败", Toast.LENGTH_SHORT).show();
						          }
					  }});  
					       // The cancel handler does nothing, because the dialog closes on its own
					       // when either button is pressed.
					       builder.setNegativeButton("取消",  new  DialogInterface.OnClickListener() {
				           @Override
				        public void onClick(DialogInterface dialog, int which) {
				           
				           }});  
					       
					    	   builder.show(); 
    }  
	    }
}
