/*
 * Lists user questions by category. `onCreate` first fetches the category list and fills the
 * spinner with each `prmname`. It then fetches the list with id 0 and shows it in a `ListView`
 * through an `AreaAdapter`. Choosing a spinner entry refetches the list for that category and
 * rebuilds the adapter. Tapping a row opens `ProDetail` with five fields of that item, and the
 * publish button opens `Publish2Activity` only when a phone number is stored. Every HTTP call runs
 * synchronously in the caller. Each fetch returns null on a non-200 status or any exception.
 */
package com.fenrotec.qixiuwang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.AreaAdapter;
import com.fenrotec.qixiuwang.adapters.AreaItem;
import com.fenrotec.qixiuwang.adapters.AreaList;
import com.fenrotec.qixiuwang.adapters.ArticleItem;
import com.fenrotec.qixiuwang.adapters.ArticleList;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Proclass extends StatActivity {

	private ImageView back, fabu;
	String phonenumber;
	/**
	 * One-based category id sent to the server, derived from the spinner position.
	 */
	private int class_id;
	private String result;
	private ListView lv_lawonline_list;
	private AreaAdapter adapter01;
	/**
	 * Replaced with a new `ArticleList` by every `parseJSON` call, so adapters must be rebuilt
	 * over the new instance's items.
	 */
	ArticleList list;
	private ArrayAdapter<String> adapter;
	private Spinner spinner;
	/**
	 * Categories parsed by `fenJSON`; index i supplies the spinner's entry at position i.
	 */
	AreaList flist;
	// 开始
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoplist2);
		MyApplication.getInstance().addActivity(this);
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		fabu = (ImageView) findViewById(R.id.publish2);
		fabu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent info_intent = new Intent();				
				SharedPreferences share = Proclass.this.getSharedPreferences(
						"data.db", Context.MODE_APPEND);
				// Same "haha" default check as in `ProDetail`; a found number is forwarded to the
				// publish screen as the "mobile" extra.
				phonenumber = share.getString("phonenumber", "haha");

				if (phonenumber.equals("haha")) {
					Toast.makeText(Proclass.this, "请先登录，再发表！", Toast.LENGTH_SHORT).show();
					info_intent.setClass(Proclass.this, LoginActivity.class);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
				} else {
					info_intent.setClass(Proclass.this, Publish2Activity.class);
					info_intent.putExtra("mobile", phonenumber);
					System.out.println("Proclass里面的手机号"+phonenumber);
					startActivity(info_intent);
				}
			
			}
		});
		/*
		 * 下拉框
		 */

		fenJSON(getFenData());
		
		
		// `fenJSON` always assigns `flist` before returning, even for a null response, so this
		// array is simply empty when the category fetch fails.
		String[] prmnames = new String[flist.getAllItems().size()];
		for (int i = 0; i < flist.getAllItems().size(); i++) {
			prmnames[i] = flist.getItem(i).getPrmname();
			System.out.println("分类：" + prmnames[i]);
		}
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, prmnames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Android normally reports the initial selection once the spinner is laid out, so category
		// 1 is usually requested right after the id-0 list below is shown.
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);
		lv_lawonline_list = (ListView) findViewById(R.id.lv_lawonline_list);
		// 获取服务器数据
		parseJSON(getServerData());
		adapter01 = new AreaAdapter(Proclass.this, list.getAllItems(),
				R.layout.area_item);
		lv_lawonline_list.setAdapter(adapter01);
		lv_lawonline_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(Proclass.this,
								ProDetail.class);
						// `position` indexes the same `list` that `adapter01` was built from, so
						// row and item match as long as both were set together.
						String id1 = list.getItem(position).getId();
						String prmtitle = list.getItem(position).getPrmtitle();
						String username = list.getItem(position).getUsername();
						String pinglun = list.getItem(position).getPinglun();
						String Datetime = list.getItem(position).getDatetime();
					
						intent.putExtra("id", id1);
						intent.putExtra("prmtitle", prmtitle);
						intent.putExtra("username", username);
						intent.putExtra("pinglun", pinglun);
						intent.putExtra("Datetime", Datetime);
						System.out.println("id------" + id1);
						startActivity(intent);
					}
				});
		
		
		// 开始
				maimai = (ImageView) findViewById(R.id.maimaiershou);
				fuwu = (ImageView) findViewById(R.id.fuwu);
				gengduo = (ImageView) findViewById(R.id.gengduo);
				fujin = (ImageView) findViewById(R.id.fujin);
				home = (ImageView) findViewById(R.id.home);

				fuwu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent info_intent = new Intent();
						info_intent.setClass(Proclass.this, ZixunShopListActivity.class);
						startActivity(info_intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});
				maimai.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent info_intent = new Intent();
						info_intent.setClass(Proclass.this,
								GongqiuShopListActivity.class);
						startActivity(info_intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});
				fujin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Proclass.this, MyAroundUs.class);
						startActivity(intent);
					}
				});
				gengduo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Proclass.this, More.class);
						startActivity(intent);
					}
				});
				home.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Proclass.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
				// 结束
	}

	
	class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 requests id 1 and position 2 requests id 3; the parsed `prmclassid`
			// values are not consulted here.
			class_id = position + 1;
			System.out.println("现在选择的分类是：" + class_id);
			result = getServerData(class_id);
			// A literal "0" body means the category has no entries: the current items are cleared,
			// an empty adapter is set and a toast explains. A null result goes to `parseJSON`,
			// which yields an empty list.
			if ("0".equals(result)) {
				list.getAllItems().clear();
				adapter01 = new AreaAdapter(Proclass.this,
						list.getAllItems(), R.layout.area_item);
				lv_lawonline_list.setAdapter(adapter01);
				Toast.makeText(Proclass.this, "目前还没有此类问题！", Toast.LENGTH_LONG)
						.show();
			} else {
				parseJSON(result);
				// A new adapter is needed because `parseJSON` replaced `list` with a new object;
				// the old adapter still points at the previous items.
				adapter01 = new AreaAdapter(Proclass.this,
						list.getAllItems(), R.layout.area_item);
				lv_lawonline_list.setAdapter(adapter01);
			}
			System.out.println("我被选中了==================" + class_id);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * POSTs to the article list with id 0, which `onCreate` uses for the first unfiltered load.
	 * The body is read line by line and joined without newlines. It returns null on a non-200
	 * status or any exception.
	 */
	private String getServerData() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String url = "http://m.repairsite.example/comment/User_article_list.asp?id=0";
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = reader.readLine(); s != null; s = reader
						.readLine()) {
					builder.append(s);
				}
				reader.close();
				Log.i("cat", ">>>>>>" + builder.toString());
				return builder.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Same fetch as the no-argument version but for a given category; an argument of 3 requests
	 * "...User_article_list.asp?id=3".
	 */
	private String getServerData(int class_id1) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String url = "http://m.repairsite.example/comment/User_article_list.asp?id="
					+ class_id1;
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = reader.readLine(); s != null; s = reader
						.readLine()) {
					builder.append(s);
				}
				reader.close();
				Log.i("cat", ">>>>>>" + builder.toString());
				return builder.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects {"userproblem":{"userproblemlist":[{id, prmtitle, Datetime, pinglun}, ...]}}. `list`
	 * is reset first, so a null or failed response leaves it empty. A `JSONException` partway
	 * through keeps the items added before it. `username` is not read, so `ArticleItem` keeps
	 * whatever value it had.
	 */
	void parseJSON(String result) {
		list = new ArticleList();
		if (result == null) return;
		try {

			JSONObject object = new JSONObject(result);
			JSONObject object1 = object.getJSONObject("userproblem");
			JSONArray userproblems = object1.getJSONArray("userproblemlist");
			for (int i = 0; i < userproblems.length(); i++) {
				// `opt` returns the element untyped; the cast assumes each array entry is an
				// object.
				JSONObject jsonItem = (JSONObject) userproblems.opt(i);

				ArticleItem item = new ArticleItem();

				item.setId(jsonItem.getString("id"));
				item.setPrmtitle(jsonItem.getString("prmtitle"));
				item.setDatetime(jsonItem.getString("Datetime"));
				item.setPinglun(jsonItem.getString("pinglun"));
				System.out.println("id" + jsonItem.getString("id"));
				System.out.println("prmtitle" + jsonItem.getString("prmtitle"));
				System.out.println("Datetime" + jsonItem.getString("Datetime"));
				System.out.println("pinglun" + jsonItem.getString("pinglun"));

				list.addItem(item);
			}
			System.out.println(list.getAllItems().size() + "集合的长度");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 获取分类数据
	private String getFenData() {
		// Fetches the category list with the same read-and-join pattern, returning null on a
		// non-200 status or an exception.
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String url = "http://m.repairsite.example/comment/Proclass.asp";
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = reader.readLine(); s != null; s = reader
						.readLine()) {
					builder.append(s);
				}
				reader.close();
				Log.i("cat", ">>>>>>" + builder.toString());
				return builder.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects {"prmclass":{"prmclasslist":[{prmclassid, prmname}, ...]}}. `flist` is reset before
	 * the null check, so callers always get a non-null list. Items parsed before a `JSONException`
	 * are kept.
	 */
	void fenJSON (String result){
		flist = new AreaList();
		if (result == null) return;
		try {

			JSONObject object = new JSONObject(result);
			JSONObject object1 = object.getJSONObject("prmclass");
			JSONArray userproblems = object1.getJSONArray("prmclasslist");
			for (int i = 0; i < userproblems.length(); i++) {
				JSONObject jsonItem = (JSONObject) userproblems.opt(i);

				AreaItem aitem = new AreaItem();

				aitem.setPrmclassid(jsonItem.getString("prmclassid"));
				aitem.setPrmname(jsonItem.getString("prmname"));
				System.out.println("prmclassid" + jsonItem.getString("prmclassid"));
				System.out.println("prmname" + jsonItem.getString("prmname"));

				flist.addItem(aitem);
			}
			System.out.println(flist.getAllItems().size() + "集合的长度");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
