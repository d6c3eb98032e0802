/*
 * Shows a list of supply and demand entries fetched as JSON from a web page whose path is built
 * from the regid string resource, and opens ShowInfo for the entry the user taps. onCreate wires
 * the bottom navigation images, builds supply_url and starts SaxParseApplyTask. In the background,
 * the task reads the page through getData and passes the text to parseJSON, which fills the shared
 * shoplist field. onPostExecute then binds shoplist's items to the ListView through
 * GongqiuShopAdapter, or shows a failure toast when the list is null. The item click listener
 * reads shoplist by position, so it relies on the list the task filled.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.GongqiuShopAdapter;
import com.fenrotec.qixiuwang.entity.GongqiuShopItem;
import com.fenrotec.qixiuwang.entity.GongqiuShopList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongqiuShopListActivity extends StatActivity{
	
	// 招投标、供求信息列表
	private ListView shoplist_view = null;
	/**
	 * Written by parseJSON on the background thread and read on the UI thread by onPostExecute and
	 * the click listener; it is null before the first parse and after any fetch or parse failure.
	 */
	private GongqiuShopList shoplist = null;
	int flag_page = 0;
	private String url = null;
	private ImageView goback = null;
	/**
	 * Shown in the load task's onPreExecute and dismissed in its onPostExecute.
	 */
	public ProgressDialog myDialog = null;
	private GongqiuShopAdapter shopadapter=null;
	
	// 看更多和返回页面的声明
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;
	String regid;String commen_url;
	private String regPrefix;
	String supply_url;
	String myid;
	String phonenumber;
	
	
	
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Window features must be requested before setContentView below, or the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.shoplist);
		MyApplication.getInstance().addActivity(this);
		
		
		shoplist_view = (ListView) findViewById(R.id.shoplist);
		
		goback=(ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
			
		maimai = (ImageView)findViewById(R.id.maimaiershou);		
		fuwu = (ImageView)findViewById(R.id.fuwu);
		
		gengduo = (ImageView)findViewById(R.id.gengduo);
		fujin = (ImageView)findViewById(R.id.fujin);
		home = (ImageView)findViewById(R.id.home);
		
		
		fuwu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(GongqiuShopListActivity.this, ZixunShopListActivity.class);
				startActivity(info_intent);
				// Slides the new screen in from the left instead of using the default transition.
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			
		});
		
	
		fujin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GongqiuShopListActivity.this,MyAroundUs.class);
				startActivity(intent);
			}
			
		});
		gengduo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GongqiuShopListActivity.this,More.class);
				startActivity(intent);
			}
			
		});
		
		home.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GongqiuShopListActivity.this,MainActivity.class);
				startActivity(intent);
				// Finishing here keeps this list from staying in the back stack under
				// MainActivity.
				finish();
			}
			
		});
		
		regid = getResources().getString(R.string.regid);
		commen_url=getResources().getString(R.string.commen_url);
		// Takes the first three characters of regid as a path segment, so a regid of "abc123"
		// yields ".../abc/abc123/app_SupplyList.html". A regid shorter than three characters makes
		// substring throw and onCreate fail.
		regPrefix = regid.substring(0, 3);
		supply_url="http://apphtm.appmaker.example/"+regPrefix +"/"+regid+"/app_SupplyList.html";
		// The list stays empty and hidden until the task's onPostExecute sets the adapter.
		new SaxParseApplyTask().execute(supply_url);
		
		//点击列表,触发跳转至详细信息界面
				shoplist_view
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long rowId) {
								System.out.println("点击列表。。");
								// position indexes shoplist directly, which matches the rows
								// because the adapter is built from shoplist.getAllItems().
								String url = shoplist.getItem(position).getContAdd();
								String title=shoplist.getItem(position).getTitle();
								String dateandtime=shoplist.getItem(position).getDateandtime();
								System.out.println(url+"url..........");
								String ContAdd = shoplist.getItem(position).getId();
								// Takes everything after the last "id=" in the item's address. For
								// example, "show.asp?id=42" gives idIndex 9 and myid "42". If
								// "id=" is absent, idIndex is -1 and the substring only drops the
								// first two characters.
								int idIndex=url.lastIndexOf("id=");
								myid=url.substring(idIndex+3, url.length());
								System.out.println(myid+"myid.........");
								
								// Saves the item's id under the key ContAdd in the private
								// "data.db" preferences, replacing whatever the previous tap
								// stored.
								SharedPreferences share = getSharedPreferences("data.db",
										MODE_PRIVATE);
								SharedPreferences.Editor editor = share.edit();
								editor.putString("ContAdd", ContAdd);		
								editor.commit();
								
								if(url != null){
									Intent intent = new Intent();
									Bundle bundle=new Bundle();
									//将url的值用bundle封装,再传给showinfo活动使用,用intent封装
									bundle.putString("url", url);
									// Both branches open ShowInfo. When the id is null, only the
									// url extra is passed, without ContAdd, dateandtime or title.
									if(ContAdd != null){
										bundle.putString("ContAdd", ContAdd);
										bundle.putString("dateandtime", dateandtime);
										bundle.putString("title", title);
										intent.setClass(getApplicationContext(), ShowInfo.class);
										intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
										
									}
									else{
										intent.setClass(getApplicationContext(), ShowInfo.class);
										intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
									}
								}
							}
						});
	}
	
	//返回服务器上的JSON格式数据
	String getData(String urlid){
		// Returns only the first line of the response body, so the JSON must arrive on a single
		// line. Any failure, such as a malformed URL, no network, or an error status that makes
		// getInputStream throw, returns null.
		try {
			URL myurl = new URL(urlid);
			HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
			conn.connect();
			BufferedReader streader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String theline = streader.readLine();
			streader.close();
			System.out.println(theline);
			return theline;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private String getServerData(String urlid) {  
    	try{
    		String returnString; 
    		 DefaultHttpClient httpclient = new DefaultHttpClient();   
    		//创建HttpPost请求实例
    		HttpPost httpPost = new HttpPost(urlid);   
    		//发起请求并获取请求响应 
    		
    		int res = httpclient.execute(httpPost).getStatusLine().getStatusCode(); 
    		System.out.println(res+"res是多少呢…………………………………");
    		if( res == HttpStatus.SC_OK ){   
    			HttpResponse   httpResponse   =   httpclient.execute(httpPost);
    			StringBuilder builder = new StringBuilder();  
    			BufferedReader   bufferedReader  =   new   BufferedReader(new   InputStreamReader(httpResponse.getEntity().getContent()));  
    			for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {  
    				builder.append(s);  
    			}  
    			returnString=builder.toString();
    			Log.i("cat",">>>>>>"+returnString);
    			return returnString;    
    		}
    	}catch(Exception e){
    			return null;
    	}
			return null;
		}
	
	//解析JSON数据
	private void parseJSON(String jsonstring) {
		// Replaces shoplist with a fresh empty list before parsing. If the text is null or not
		// shaped as expected, shoplist ends up null, either in the catch here or in
		// doInBackground's catch.
		shoplist = new GongqiuShopList();
		try {
			JSONObject jo = new JSONObject(jsonstring);
			
			// Expects {"SupplyPro":{"SupplyProList":[...]}}. A missing key throws JSONException,
			// so the whole list is discarded.
			JSONArray ja = jo.getJSONObject("SupplyPro").getJSONArray("SupplyProList");
			for (int i = 0; i < ja.length(); i++) {
				// Each array element must be a JSON object. Any other element causes a
				// ClassCastException, which doInBackground catches and turns into a null list.
				JSONObject jitem = (JSONObject) ja.opt(i);

				GongqiuShopItem shopItem = new GongqiuShopItem();
				// All six keys are required in every item. One item lacking a key throws, which
				// discards the items already added.
				shopItem.setId(jitem.getString("id"));
				System.out.println(jitem.getString("id")+"id是..");
				shopItem.setTitle(jitem.getString("title"));
				System.out.println(jitem.getString("title")+"title是....");
				shopItem.setComname(jitem.getString("comname"));
				System.out.println(jitem.getString("comname")+"pic是......");
				shopItem.setPic(jitem.getString("pic"));
				System.out.println(jitem.getString("pic")+"pic是......");
				shopItem.setDateandtime(jitem.getString("dateandtime"));
				System.out.println(jitem.getString("dateandtime")+"dateandtime是........");
				shopItem.setContAdd(jitem.getString("ContAdd"));
				System.out.println(jitem.getString("ContAdd")+"ContAdd是........");
				
				shoplist.addItem(shopItem);
				
				
			}
			System.out.println(shoplist.getAllItems().size()+"集合的长度");
		} catch (JSONException e) {
			e.printStackTrace();
			shoplist = null;
		}

	}

	// 解析招投标、供求信息列表
	public class SaxParseApplyTask extends AsyncTask<String, Void, GongqiuShopList> {

		@Override
		protected GongqiuShopList doInBackground(String... arg0) {
			try {
				parseJSON(getData(arg0[0]));
				// When parseJSON left shoplist null, this size lookup throws NullPointerException,
				// and the catch below keeps the result null.
				System.out.println(shoplist.getAllItems().size()+"多少个内容………………………………………………");
				
			} catch (Exception e) {
				e.printStackTrace();
				shoplist = null;
			}

			return shoplist;
		}

		// 开启弹出窗口提示加载
		@Override
		protected void onPreExecute() {
			// The dialog is cancelable, so Back can hide it while the task keeps running; it is
			// dismissed again when the task finishes.
			myDialog = ProgressDialog.show(GongqiuShopListActivity.this, "加载中...",
					"正在请求数据，请稍候......", true, true);

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		// 发送解析内容
		@Override
		protected void onPostExecute(GongqiuShopList info) {
			
			
			if(info != null){
				// shoplist and info are the same object here, because doInBackground returned the
				// field.
				shopadapter = new GongqiuShopAdapter(GongqiuShopListActivity.this,shoplist.getAllItems(),R.layout.shoplist_item3);
				shoplist_view.setAdapter(shopadapter);
				shoplist_view.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(GongqiuShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}
			// Runs on both the success and failure paths, so the dialog never outlives the task's
			// result.
			myDialog.dismiss();
		}
	}

}
