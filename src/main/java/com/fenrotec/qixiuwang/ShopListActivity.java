/*
 * Shows a list of shop items for one source page, chosen by the "flag_page" extra, and opens the
 * tapped item in ShowInfo. onCreate first reads the per-source SQLite table. If that table has
 * rows, the list is built from them; otherwise SaxParseApplyTask downloads and parses the XML at
 * the "url" extra and stores the result in that table. A pull on the refreshable view goes through
 * the handler to SaxParseApplyTask2, which downloads again but leaves the table unchanged. The
 * shoplist field is shared: the background tasks replace it and the item click listener reads it,
 * so clicks follow the most recent load.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenrotec.qixiuwang.adapters.ShopAdapter;
import com.fenrotec.qixiuwang.adapters.ShopItemHandler;
import com.fenrotec.qixiuwang.entity.DbOpenHelper;
import com.fenrotec.qixiuwang.entity.ShopItem;
import com.fenrotec.qixiuwang.entity.ShopList;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * ShopListActivity.java : 属于维修商列表活动
 * 
 * Activity 说明:通过sax方式解析http返回的xml
 */

public class ShopListActivity extends StatActivity{
	private ListView shoplist_view = null;
	private ShopList shoplist = null;
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;
	
	private String url = null;
	private ImageView goback = null;
	private Context mContext;
	public ProgressDialog myDialog = null;
	private ShopAdapter shopadapter = null;
	private static final String TAG = "打印";
	
	private RefreshableView mRefreshableView;
	
	private String table_name="table";
	private String db_name="db";
	SQLiteDatabase db = null;
	DbOpenHelper dbopenhelper;
	String myid;
	String phonenumber;
	private int source_activity;
	//刷新结束后重新请求数据
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The pull indicator stops before the reload starts, and the new task's progress
			// dialog takes over from it.
			mRefreshableView.finishRefresh();
			new SaxParseApplyTask2().execute(url);
			Toast.makeText(mContext, R.string.toast_text, Toast.LENGTH_SHORT).show();
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		//去掉标题栏，全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shoplist);
		shoplist_view = (ListView)findViewById(R.id.shoplist);
		maimai=(ImageView)findViewById(R.id.maimaiershou);
		fuwu=(ImageView)findViewById(R.id.fuwu);
		gengduo = (ImageView)findViewById(R.id.gengduo);
		fujin = (ImageView)findViewById(R.id.fujin);
		home = (ImageView)findViewById(R.id.home);
		mContext = this;
		mRefreshableView = (RefreshableView)findViewById(R.id.shoplist_rel1);
		// The refresh callback only posts a message; all UI work happens in handleMessage.
		mRefreshableView.setRefreshListener(new RefreshableView.RefreshListener() {
			public void onRefresh(RefreshableView view) {
				handler.sendEmptyMessage(1);
			}
		});
		 //点击资讯
		fuwu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ShopListActivity.this, ZixunShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			}});
		maimai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ShopListActivity.this, GongqiuShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
			}});

			//点击 我身边
			fujin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShopListActivity.this, MyAroundUs.class);
					startActivity(intent);
				}
			});
			//点击 更多
			gengduo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShopListActivity.this, More.class); //跳转到  更多设置
					startActivity(intent);
				}
			});
			//点击 home
			home.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShopListActivity.this, MainActivity.class); //跳转到  主界面
					startActivity(intent);
					ShopListActivity.this.finish();//结束当前activity
				}
			});


			goback = (ImageView)findViewById(R.id.goback);
			goback.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}});

		Intent url_intent = getIntent();
		//获得该intent携带的网络地址信息
		source_activity = url_intent.getExtras().getInt("flag_page");
		// Each source page gets its own table, e.g. flag_page 3 gives "table3"; all such tables
		// live in the one database file named by db_name.
		table_name = table_name + source_activity; //表名
		System.out.println("表名"+table_name);
		url = url_intent.getExtras().getString("url");

		//每一种来源页面都有一张表，根据源头跳转，找到相应的表
		dbopenhelper = new DbOpenHelper(this,db_name,table_name);
		// The database stays open past this block only when the table is empty, because
		// writeContentToDb later inserts into it and then closes it.
		db = dbopenhelper.getWritableDatabase();                                //创建了一个可读写的数据库	
		Cursor cursor = db.rawQuery("select * from "+table_name,null);
		// Any cached row skips the network entirely, so what shows here is whatever the first
		// successful download wrote.
		if(cursor.getCount()>=1)//如果之前有写入数据库，就直接读取显示所有内容
		{
			shoplist = new ShopList();
			while(cursor.moveToNext()){
				String tit = cursor.getString(cursor.getColumnIndex("tit"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String logtxt = cursor.getString(cursor.getColumnIndex("logtxt"));
				String imgtxt = cursor.getString(cursor.getColumnIndex("imgtxt"));
				String wangzhi = cursor.getString(cursor.getColumnIndex("wangzhi"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				// The column values must be passed in the constructor's order, and the column
				// names must match the keys used in writeContentToDb.
				ShopItem item = new ShopItem(tit,content,logtxt,imgtxt,wangzhi,address);
				shoplist.addItem(item);
			}
			cursor.close();
			db.close();
			shopadapter = new ShopAdapter(this,shoplist.getAllItems(),R.layout.shoplist_item);
			shoplist_view.setAdapter(shopadapter);
			shoplist_view.setVisibility(View.VISIBLE);
		} else                      
		{cursor.close();
		if(url!=null){
			new SaxParseApplyTask().execute(url);
		}
		}

		shoplist_view.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int index,long id){
				
				//获得url链接
				String url = shoplist.getItem(index).getWangzhi();
				String address = shoplist.getItem(index).getAddress();
				//获得id
				
			    if(url!=null){
				// The id is everything after the last "id=", e.g. a link ending in "?id=42" gives
				// "42"; if "id=" is absent, idstart is -1 and the link minus its first two
				// characters is stored.
				int idstart=url.lastIndexOf("id=");
				myid = url.substring(idstart+3,url.length());
				// ShowInfo reads "myid" from this same preferences file when posting a comment, so
				// it is written before that activity starts.
				SharedPreferences share=getSharedPreferences("data.db", MODE_PRIVATE);  
				SharedPreferences.Editor editor=share.edit();  
		        editor.putString("myid", myid); 
		        editor.commit();
		       
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("url",url);
					// Both branches open ShowInfo with the link; they differ only in adding the
					// address extra when one exists.
					if(address!=null){
						bundle.putString("address",address);
						intent.setClass(getApplicationContext(), ShowInfo.class);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
					}else{
						intent.setClass(getApplicationContext(), ShowInfo.class);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
					}
					
			    }
			}
		});
	}
	//根据URL获得相应的网络资源信息
	private ShopList getShopList(String url_str){
		ShopList a_shoplist = null;
		try{
			URL url_sax = new URL(url_str);
			System.out.println(url_sax.toString());
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			//不解析外部实体
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ShopItemHandler shopitemHandler = new ShopItemHandler();
			xmlreader.setContentHandler(shopitemHandler);
			
			// Wrapping the stream in a UTF-8 reader fixes the decoding, whatever encoding the XML
			// declares.
			InputStreamReader inputStreamReader = new InputStreamReader(url_sax.openStream(), "UTF-8");// 这里使用UTF-8  
			
			InputSource inputSource = new InputSource(inputStreamReader);

			xmlreader.parse(inputSource);
			inputStreamReader.close();
			// The handler fills its list during parse, so the list is read only after parse
			// returns.
			a_shoplist = shopitemHandler.getShoplist();

		}catch(Exception e){
			e.printStackTrace();
		}
		return a_shoplist;
	}
	//第一次下载采用的线程
	public class SaxParseApplyTask extends AsyncTask<String, Void, ShopList>{

		@Override
		protected ShopList doInBackground(String... params) {
			// Assigns the shared field from the worker thread; onPostExecute then builds the
			// adapter from that field, which holds the same object as result.
			shoplist = getShopList(params[0]);
			return shoplist;
		}
		
		@Override
		protected void onPreExecute() 
		{
			// Shows an indeterminate dialog, which onPostExecute dismisses on both success and
			// failure.
			myDialog = ProgressDialog.show(ShopListActivity.this, "加载中...", "正在请求数据，请稍候......",true);
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);

		}
		@Override
		protected void onPostExecute(ShopList result) {
			if(result!=null){
				Toast.makeText(ShopListActivity.this, "获取数据成功", Toast.LENGTH_SHORT).show();
				// Writes before building the adapter; the table is empty here because this task
				// only starts when onCreate found no rows.
				writeContentToDb(result);
				shopadapter = new ShopAdapter(ShopListActivity.this,shoplist.getAllItems(),R.layout.shoplist_item);
				shoplist_view.setAdapter(shopadapter);
				shoplist_view.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(ShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}		
			myDialog.dismiss();
		}
		
		/**
		 * One ContentValues is reused, and each put replaces the previous item's value for that
		 * key, so every insert carries exactly the current item's six columns. db is closed
		 * afterwards, so this can run only once per activity.
		 */
		private void writeContentToDb(ShopList result) {
			List<ShopItem> shop_list = result.getAllItems();
			ContentValues values = new ContentValues();
			Iterator<ShopItem> shop_iterator = shop_list.iterator();//返回一个 Iterator 即外部迭代器
			ShopItem item;
			while(shop_iterator.hasNext())
			{
				item = shop_iterator.next();
				System.out.println("写数据"+item.getTit());
				values.put("tit",item.getTit());
				values.put("content",item.getContent());
				values.put("logtxt",item.getLogtxt());
				values.put("imgtxt",item.getImgtxt());
				values.put("wangzhi",item.getWangzhi());
				values.put("address",item.getAddress());
				db.insert(table_name,null,values);
						}
			db.close();
		}

	}
	//刷新时采用的线程，和上面采用的基本相同，只是这里不写数据库
	public class SaxParseApplyTask2 extends AsyncTask<String, Void, ShopList>{

		@Override
		protected ShopList doInBackground(String... params) {
			// Same download as the first task, but the result is only displayed; the table keeps
			// the first download, so the next launch of this activity still shows those older
			// rows.
			shoplist = getShopList(params[0]);
			return shoplist;
		}
		
		@Override
		protected void onPreExecute() 
		{
			myDialog = ProgressDialog.show(ShopListActivity.this, "加载中...", "正在请求数据，请稍候......",true);
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);

		}
		@Override
		protected void onPostExecute(ShopList result) {
			if(result!=null){
				Toast.makeText(ShopListActivity.this, "获取数据成功", Toast.LENGTH_SHORT).show();
				shopadapter = new ShopAdapter(ShopListActivity.this,shoplist.getAllItems(),R.layout.shoplist_item);
				shoplist_view.setAdapter(shopadapter);
				shoplist_view.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(ShopListActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}		
			myDialog.dismiss();
		}
		

	}
	
}
