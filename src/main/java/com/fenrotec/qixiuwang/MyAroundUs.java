/*
 * Nearby screen: onCreate reads the last known location (GPS first, then the network provider) and
 * builds a query URL from latitude, longitude and regid. It hands that URL to an AsyncTask, which
 * shows a progress dialog and fetches one line of JSON off the UI thread. The task parses the JSON
 * into AroundItem rows and, back on the UI thread, fills the list with AroundAdapter or shows a
 * failure toast. With no known location, only a toast appears and no request is made.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.AroundAdapter;
import com.fenrotec.qixiuwang.adapters.AroundItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyAroundUs.java : 我身边，按本机位置列出附近的应用
 */
public class MyAroundUs extends StatActivity {
	private ListView lv_aroundlist = null;
	/**
	 * Shared by the task: onPreExecute creates it and onPostExecute dismisses it whether the fetch
	 * worked or not.
	 */
	public ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aroundlist);
		lv_aroundlist = (ListView) findViewById(R.id.lv_aroundlist);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//取最近一次的位置，GPS没有时用网络定位
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			Toast.makeText(this, "无法获取您的位置，请打开定位后重试", Toast.LENGTH_LONG).show();
			return;
		}
		String url = getResources().getString(R.string.ser_url) + "?lat=" + location.getLatitude()
				+ "&lng=" + location.getLongitude() + "&regid=" + getResources().getString(R.string.regid);
		new AroundTask().execute(url);
	}

	//返回服务器上的一行JSON
	private String getData(String urlStr) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			// Only the first line of the body is read, so the server's JSON must arrive on a
			// single line; any exception, including the IOException HttpURLConnection raises for
			// an error status, makes the method return null.
			return reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//解析 {"aroundList":[{picurl,tel,app_name,distance,app_url}]}
	private List<AroundItem> parseJSON(String jsondata) {
		List<AroundItem> list = new ArrayList<AroundItem>();
		try {
			// A missing aroundList key, or any missing field in any item, throws JSONException,
			// which discards the whole list and returns null rather than a partial list.
			JSONArray array = new JSONObject(jsondata).getJSONArray("aroundList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new AroundItem(item.getString("picurl"), item.getString("tel"),
						item.getString("app_name"), item.getString("distance"), item.getString("app_url")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	private class AroundTask extends AsyncTask<String, Void, List<AroundItem>> {
		@Override
		protected void onPreExecute() {
			myDialog = ProgressDialog.show(MyAroundUs.this, "加载中...", "正在请求数据，请稍候......", true);
		}

		@Override
		protected List<AroundItem> doInBackground(String... params) {
			String data = getData(params[0]);
			// A null from either the fetch or the parse reaches onPostExecute as the failure
			// signal.
			return data == null ? null : parseJSON(data);
		}

		@Override
		protected void onPostExecute(List<AroundItem> result) {
			if (result != null) {
				lv_aroundlist.setAdapter(new AroundAdapter(MyAroundUs.this, result, R.layout.aroundlist_item));
			} else {
				Toast.makeText(MyAroundUs.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}
			myDialog.dismiss();
		}
	}
}
