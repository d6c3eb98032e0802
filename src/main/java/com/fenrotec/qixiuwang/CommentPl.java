/*
 * Shows the comments for one item. The id and title arrive as extras, and getServerData posts the
 * id to a fixed endpoint, returning the response body as one string. parseJSON turns that string
 * into CommentItem entries in shoplist, which CommentAdapter binds to the ListView. The request
 * runs synchronously inside onCreate. parseJSON must run before the adapter is built, because it
 * creates shoplist.
 */
package com.fenrotec.qixiuwang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.CommentAdapter;
import com.fenrotec.qixiuwang.adapters.CommentItem;
import com.fenrotec.qixiuwang.adapters.CommentsList;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPl extends StatActivity {
	private TextView tv_ptitle;
	private ListView liv;
	CommentAdapter adapter;
	CommentsList shoplist;
	String id;
	String title,AnsContent,AnsAuthor;
	private ImageView goback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.commentpl);
		tv_ptitle = (TextView)findViewById(R.id.tv_ptitle);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("prmtitle");
		tv_ptitle.setText(title);
		liv = (ListView)findViewById(R.id.liv);
		// parseJSON always creates shoplist first, so getAllItems on the next line has a list to
		// read even when the request fails.
		parseJSON(getServerData());
		adapter = new CommentAdapter(this,shoplist.getAllItems(),R.layout.comment_activity_newitem);
		liv.setAdapter(adapter);
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View arg0) {
		   CommentPl.this.finish();   
		     }
		    });
		
	}
	
	private String getServerData(){
		 try {
		  DefaultHttpClient client = new DefaultHttpClient();
		  // A missing "id" extra is concatenated as the text "null".
		  String getURL = "http://m.site.example/comment/User_center_pl.asp?id="+id;
		  HttpPost post = new HttpPost(getURL);
		  HttpResponse httpResponse = client.execute(post);
		  // Any status other than 200, and any exception, falls through to return null.
		  if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		   StringBuilder builder = new StringBuilder();
		   BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		   
		   // readLine drops line breaks, so the lines are joined with nothing between them, which
		   // the JSON parser accepts.
		   for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
		    builder.append(s);
		   }
		   bufferedReader.close();
		   Log.i("cat", ">>>>>>"+builder.toString());
		   return builder.toString();
		  }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
		}
	
	void parseJSON(String json){
		 shoplist=new CommentsList();
		 // No json (the request failed) leaves shoplist empty, showing no comments.
		 if(json==null) return;
		 try {
			// Expects
			// {"UserContdet":{"UserContdetList":[{"id","Datetime","AnsContent","AnsAuthor"},
			// ...]}}.
			JSONObject tempJsonObject=new JSONObject(json);
			JSONObject jsonObject = tempJsonObject .getJSONObject("UserContdet");
		    JSONArray jArray = jsonObject.getJSONArray("UserContdetList");
		    for(int i=0;i<jArray.length();i++)
		    {
		     JSONObject json_data = (JSONObject) jArray.opt(i);
		     CommentItem shopparm = new CommentItem();
		     shopparm.setId(json_data.getString("id"));
		     System.out.println(json_data.getString("id") + "id是..");
		     shopparm.setDatetime(json_data.getString("Datetime"));
		     System.out.println(json_data.getString("Datetime") + "Datetime是....");
		     shopparm.setAnsContent(json_data.getString("AnsContent"));
		     System.out.println(json_data.getString("AnsContent") + "AnsContent是......");
		     shopparm.setAnsAuthor(json_data.getString("AnsAuthor"));
		     System.out.println(json_data.getString("AnsAuthor") + "AnsAuthor是........");
		     shoplist.addItem(shopparm);
		    }
		    System.out.println(shoplist.getAllItems().size()+"集合的长度");
		   } catch (JSONException e1) {
		    e1.printStackTrace();
		   }
		  }

}
