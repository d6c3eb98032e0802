/*
 * Shows a list of news entries loaded from a JSON page and opens a detail screen when one is
 * tapped. onCreate wires the bottom icons to other screens, builds the page address from string
 * resources, and starts SaxParseApplyTask. The task shows a progress dialog, fetches the page with
 * getData off the UI thread, and lets parseJSON fill the shoplist field. onPostExecute then binds
 * shoplist to a ZixunShopAdapter or shows a failure toast. Taps read shoplist by position, and
 * rows exist only after a successful load.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.ZixunShopAdapter;
import com.fenrotec.qixiuwang.entity.ZixunShopItem;
import com.fenrotec.qixiuwang.entity.ZixunShopList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunShopListActivity extends StatActivity{
	private ListView listview=null;
	/**
	 * Written by parseJSON on the background thread, then read on the UI thread by onPostExecute
	 * and the item click listener; it holds null after a failed load.
	 */
	private ZixunShopList shoplist=null;
	int flag_page=0;
	private String url=null;
	private ImageView goback=null;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it belongs to the running
	 * SaxParseApplyTask.
	 */
	public ProgressDialog myDialog = null;
	private ZixunShopAdapter shopadapter=null;
	private int count=0;
	private ImageView maimai=null;
	private ImageView home = null;
	private ImageView fuwu =null;
	private ImageView fujin=null;
	private ImageView gengduo=null;
	String regid;
	String commen_url;
	private String regPrefix;
	String news_url;
	String phonenumber;
	String myid;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shoplist);
		MyApplication.getInstance().addActivity(this);
		listview=(ListView)findViewById(R.id.shoplist);
		goback=(ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		maimai = (ImageView) findViewById(R.id.maimaiershou);
		fuwu = (ImageView) findViewById(R.id.fuwu);
		gengduo = (ImageView) findViewById(R.id.gengduo);
		fujin = (ImageView) findViewById(R.id.fujin);
		home = (ImageView) findViewById(R.id.home);
		maimai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent info_intent=new Intent();
				info_intent.setClass(ZixunShopListActivity.this, GongqiuShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		fujin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZixunShopListActivity.this,MyAroundUs.class);
				startActivity(intent);
				
			}
		});
		
		
		//更多
		gengduo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZixunShopListActivity.this,More.class);
				startActivity(intent);
			}
		});
		//首页
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZixunShopListActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				System.out.println("点击列表。。");
				// The item's ContAdd value is the address handed to ShowInfo as "url".
				String  url = shoplist.getItem(position).getContAdd();
					
					System.out.println(url+"url..........");
				// This local holds the item's id, not its ContAdd field, and that id is what gets
				// stored and passed on under the "ContAdd" key.
				String ContAdd =shoplist.getItem(position).getId();
				String title = shoplist.getItem(position).getTitle();
				String updatetime = shoplist.getItem(position).getUpdatetime();
                // myid is the text after the last "id=", e.g. "a.html?id=42" gives "42"; with no
                // "id=", lastIndexOf returns -1 and myid becomes url minus its first two
                // characters.
                int index = url.lastIndexOf("id=");
                myid=url.substring(index+3,url.length());
                System.out.println(myid+"myid.........");
				SharedPreferences  share=getSharedPreferences("data.db", MODE_PRIVATE);
				//创建编辑
				SharedPreferences.Editor editor = share.edit();
				editor.putString("ContAdd", ContAdd);
				
				// commit writes synchronously, so the stored id is in data.db before ShowInfo
				// starts.
				editor.commit();
				if(url!=null){
					Intent info_intent=new Intent();
					Bundle mBundle=new Bundle();
					mBundle.putString("url", url);
					// Both branches start ShowInfo with the same animation; only this one adds
					// ContAdd, title and updatetime to the extras.
					if(ContAdd != null){

						mBundle.putString("ContAdd", ContAdd);
						mBundle.putString("title", title);
						mBundle.putString("updatetime", updatetime);

						info_intent.setClass(getApplicationContext(), ShowInfo.class);
						info_intent.putExtras(mBundle);
						startActivity(info_intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else{
						info_intent.setClass(getApplicationContext(), ShowInfo.class);
						info_intent.putExtras(mBundle);
						startActivity(info_intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
				
			}
		});
		
		
		regid=getResources().getString(R.string.regid);
		commen_url=getResources().getString(R.string.commen_url);
		regPrefix=regid.substring(0, 3);
		news_url="http://apphtm.example/"+regPrefix+"/"+regid+"/app_NewsList.html";
		// Runs after every listener is set; the list has no adapter until onPostExecute binds one.
		new SaxParseApplyTask().execute(news_url);

	}
	//在指定的链接地址取出JSON
    private String getServerData(String url){
		try {
			HttpClient httpclient=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(url);
			int res=httpclient.execute(httpPost).getStatusLine().getStatusCode();
			System.out.println(res+"res\u662f\u591a\u5c11\u5462\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
			if(res==HttpStatus.SC_OK){
			HttpResponse response=httpclient.execute(httpPost);
			StringBuilder builder=new StringBuilder();
			BufferedReader reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			for(String s=reader.readLine();s!=null;s=reader.readLine()){
				builder.append(s);
			}
			Log.i("cat", ">>>>>>"+ builder.toString());
			return builder.toString();
					}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Uses HttpURLConnection's default GET and returns only the first line of the response, so the
	 * JSON must arrive on one line. Any exception is printed and null is returned.
	 */
	String getData(String url_str) { 
    	String  theline = null;
    	
    	try {
    		 URL myURL = new URL(url_str);
    		 HttpURLConnection httpURLConnection  = (HttpURLConnection) myURL.openConnection();
			  httpURLConnection.connect();
			  BufferedReader myreader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			  theline = myreader.readLine();
			  myreader.close();
			  System.out.println(theline);
			  } catch (Exception e) {
			        e.printStackTrace();
			  }
    	
		return theline;
	      
}
	/**
	 * Always replaces shoplist; when parsing fails it is left null, so a failed load shows the
	 * failure notice rather than an empty list.
	 */
	private void parseJSON(String jsondata) {
		// The field is replaced before parsing starts, so items from an earlier load never mix
		// with new ones.
		shoplist=new ZixunShopList();
		try {
			JSONObject json=new JSONObject(jsondata);	
			// Expects {"newsList":{"newsInfoList":[...]}}; every listed field is required, and a
			// missing one fails the whole load.
			JSONArray nodearray=json.getJSONObject("newsList").getJSONArray("newsInfoList");
			for(int i=0;i<nodearray.length();i++){
			// A non-object element makes this cast throw ClassCastException. parseJSON does not
			// catch that, but doInBackground's catch does and sets shoplist to null.
			JSONObject itemobject=(JSONObject)nodearray.opt(i);
				ZixunShopItem item=new ZixunShopItem();
				item.setId(itemobject.getString("id"));
				System.out.println(itemobject.getString("id")+"id是..");
				item.setTitle(itemobject.getString("title"));
				System.out.println(itemobject.getString("title")+"title是....");
				item.setComname(itemobject.getString("comname"));
				System.out.println(itemobject.getString("comname")+"comname是....");
				item.setPic(itemobject.getString("pic"));
				System.out.println(itemobject.getString("pic")+"pic是......");
				item.setUpdatetime(itemobject.getString("updatetime"));
				System.out.println(itemobject.getString("updatetime")+"updatetime是........");
				item.setContAdd(itemobject.getString("ContAdd"));
				System.out.println(itemobject.getString("ContAdd")+"ContAdd是........");
				// Items keep the server's order, which is the order the adapter shows and the
				// position the click listener looks up.
				shoplist.addItem(item);
			}
			System.out.println(shoplist.getAllItems().size()+"集合的长度");
		} catch (JSONException e) {
			e.printStackTrace();
			shoplist=null;
		}
	}
	/**
	 * Takes the page address as its only parameter and delivers the parsed list, or null, to
	 * onPostExecute on the UI thread.
	 */
	public class SaxParseApplyTask  extends AsyncTask<String,Void,ZixunShopList> {

		@Override
		protected ZixunShopList doInBackground(String... params) {
			try {
				// A null body from getData makes the JSONObject constructor throw, and the catch
				// sets shoplist to null.
				parseJSON(getData(params[0]));
				System.out.println(shoplist.getAllItems().size()+"\u591a\u5c11\u4e2a\u5185\u5bb9\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
			} catch (Exception e) {
				e.printStackTrace();
				shoplist=null;
			}
			// shoplist is null after a failed fetch or parse, so onPostExecute shows the failure
			// toast.
			return shoplist;
		}
	  
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cancelable; cancelling it only hides it, because no
			// cancel listener stops the task.
			myDialog = ProgressDialog.show(ZixunShopListActivity.this, "加载中...", "正在请求数据，请稍候......", true, true);
			super.onPreExecute();
		}
		
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	    
		@Override
		protected void onPostExecute(ZixunShopList result) {
			if(result !=null){			
				// Binds shoplist rather than result; they are the same object because
				// doInBackground returns the field.
				shopadapter=new ZixunShopAdapter(ZixunShopListActivity.this, shoplist.getAllItems(),R.layout.shoplist_item3);
				listview.setAdapter(shopadapter);
				listview.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(ZixunShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}
			// Reached on both the success and the failure path, so the dialog never stays open
			// after the task ends.
			myDialog.dismiss();
		}
		
	}
}
