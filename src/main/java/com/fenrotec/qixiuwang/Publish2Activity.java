/*
 * Lets a user publish an article. On creation it fetches a category list from the server and fills
 * a spinner with the category names. The submit button then posts the title, content, a yes/no
 * flag, the chosen category number and the caller-supplied mobile number as a UTF-8 form.
 * getFenData must run before fenJSON, and fenJSON before the spinner is built, because the
 * spinner's name array is sized from flist. The spinner listener and the submit handler share
 * class_id, and the radio buttons feed re; both fields keep their last value between presses. Each
 * network call blocks inside onCreate or the click handler until the server answers.
 */
package com.fenrotec.qixiuwang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.adapters.AreaAdapter;
import com.fenrotec.qixiuwang.adapters.AreaItem;
import com.fenrotec.qixiuwang.adapters.AreaList;
import com.fenrotec.qixiuwang.adapters.ArticleList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Publish2Activity extends StatActivity {

	/**
	 * Category number sent as prmclassid. Only the spinner listener sets it, to the position plus
	 * one, and it stays 0 until a selection is reported.
	 */
	private int class_id;
	
	private ImageView goback;
	private ImageView tijiao;                          //发布按钮
	private RadioButton r1;                            //1
	private RadioButton r2;                            //0
	
	/**
	 * Flag sent to the server: 1 when r1 is checked, 0 when r2 is. If neither is checked it keeps
	 * its previous value, which starts at 0.
	 */
	int re;
	private String result;							   
	
	private EditText info_title;                      //标题
	private ArrayAdapter<String> adapter;             //分类适配器
	private Spinner spinner2;                         //分类下拉框		
	private EditText info_content;		//内容

	private AreaAdapter adapter01;	//适配器
	ArticleList list;
	/**
	 * Categories parsed by fenJSON. The list is replaced on every call, so it is non-null once
	 * fenJSON has run.
	 */
	AreaList flist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.publish_info);
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		r1=(RadioButton)findViewById(R.id.shi);
		r2=(RadioButton)findViewById(R.id.fou);
		info_title = (EditText)findViewById(R.id.info_title);
		info_content=(EditText) findViewById(R.id.info_content);		

		// If the fetch fails, getFenData returns null, flist stays empty, the spinner gets no
		// entries and class_id stays 0, so prmclassid is sent as "0".
		fenJSON(getFenData());
		// Names are copied in list order, so spinner position i shows flist item i.
		String[] title=new String[flist.getAllItems().size()];
		for(int i=0;i<flist.getAllItems().size();i++)
		{
			title[i]=flist.getItem(i).getPrmname();
			System.out.println("分类："+title[i]);			
		}

		spinner2 = (Spinner)findViewById(R.id.spinner2);
		 //将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, title);
		 //设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 //将adapter 添加到spinner中
		spinner2.setAdapter(adapter);
		//添加监听
		 spinner2.setOnItemSelectedListener(new SpinnerSelectedListener());
		//显示下拉框
		spinner2.setVisibility(View.VISIBLE);
		
		tijiao = (ImageView)findViewById(R.id.tijiao);
		tijiao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
						
						// The radio buttons are read on each press, so the flag reflects their
						// state at submit time.
						if(r1.isChecked())
						{	re=1;
						}
						else if(r2.isChecked())
						{
							re=0;
						}
						String  mobile=getIntent().getStringExtra("mobile");
						// flag is built from an int, so it is never empty and the third test below
						// always passes; only an empty title or content blocks the post.
						String flag= re+"";
						String prmclassid=class_id+"";
						String prmtitle = info_title.getText().toString();
						String prmcontent=info_content.getText().toString();
						
						System.out.println("idididididid***"+prmclassid);
						
						if(!prmtitle.equals("")&&!prmcontent.equals("")&&!flag.equals("") )
						{
							try
						    {
						    	//连接
						        String httpUrl = "http://m.publisher.example/comment/User_article.asp";
						        
						        //发送
						        HttpPost httpRequest = new HttpPost(httpUrl);
						        
						      //发送关键字(post)，参数为：关键字加值
						        List<NameValuePair> params=new ArrayList<NameValuePair>();
						        params.add(new BasicNameValuePair("prmclassid",prmclassid));
						        params.add(new BasicNameValuePair("prmtitle",prmtitle));		
						        params.add(new BasicNameValuePair("flag",flag));
						        params.add(new BasicNameValuePair("prmcontent",prmcontent));
						        params.add(new BasicNameValuePair("mobile",mobile));
						        // The fields are URL-encoded as UTF-8 so Chinese title and content
						        // text reach the server intact.
						        HttpEntity httpentity = new UrlEncodedFormEntity(params,"UTF-8");   
						        httpRequest.setEntity(httpentity);
						        
						        HttpClient httpclient=new DefaultHttpClient();
						        //取得HttpResponse 
						        HttpResponse httpResponse=httpclient.execute(httpRequest);
			
						        //Returns the status line of this response.
						        if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
						        {
							        //取得返回的字符串 
							        String strResult = EntityUtils.toString(httpResponse.getEntity());  
							        System.out.println("返回结果:"+strResult);
							        
							        // Only the HTTP 200 status decides success; the body printed
							        // above is not inspected.
							        Toast.makeText(Publish2Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
							        finish();
						        }
						        else
						        {
							        // Any other status, like the exception path below, shows the
							        // failure toast and also closes the screen, so the typed text
							        // is lost.
							        System.out.println("请求错误!");
							        Toast.makeText(Publish2Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
							        finish();
						       }
						   }
						    catch (Exception e) 
							{
								System.out.println( e.toString());
							Toast.makeText(Publish2Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
						        finish();
							}
								
							}
						else
						{
							// Only this branch keeps the activity open, so the user can fill in
							// the missing fields.
							Toast.makeText(Publish2Activity.this,"请输入完整信息",Toast.LENGTH_SHORT).show();
						}
			}
		});
		
		
		
		
		
	}
	
	//下拉框选择监听器
		class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener
			{
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) 
					{ 
						// The position is zero-based, so the third name in the list (position 2)
						// gives class_id 3; the parsed prmclassid values are not consulted.
						class_id=arg2+1;
							
					}

					/**
					 * class_id keeps its previous value when the selection is cleared.
					 */
					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					 {
						
					}
			}

		//看单个资讯的分类内容	
		private String getFenData() 
		{
			// Posts an empty request to the category endpoint and returns the whole body as one
			// string, because lines are appended without separators. It returns null on any status
			// other than 200 and on any exception, which is swallowed.
			try
			{
		        String url = "http://m.publisher.example/comment/Proclass.asp";
		        DefaultHttpClient httpclient=new DefaultHttpClient();          
		        	
		        HttpPost httpRequest=new HttpPost(url);   
		        
		        HttpResponse httpResponse = httpclient.execute(httpRequest);
		        if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
		        {
		        	
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					for (String s = reader.readLine(); s != null; s = reader.readLine()) 						
						builder.append(s);					
					reader.close();
					Log.i("cat", ">>>>>>" + builder.toString());
					return builder.toString();
		        }
			}
			catch(Exception e)
			{
				    				
			}			
			return null;
		}		
	
		/**
		 * Expects a body shaped like
		 * {"prmclass":{"prmclasslist":[{"prmclassid":...,"prmname":...}]}} and adds one AreaItem
		 * per array element, in array order.
		 */
		void fenJSON(String string)
		{
			// The list is reset before the null check, so onCreate can always read flist, which is
			// left empty for a null body.
			flist = new AreaList();
			if(string==null) return;
			try {
				JSONArray jsonArray = new JSONObject(string).getJSONObject("prmclass").getJSONArray("prmclasslist");
		        for(int i=0;i<jsonArray.length();i++)
				{
			        	JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				
			        	AreaItem aitem=new AreaItem();
			        	aitem.setPrmclassid(jsonObject.getString("prmclassid"));
			        	aitem.setPrmname(jsonObject.getString("prmname"));
			        	System.out.println("prmclassid"+jsonObject.getString("prmclassid"));
			        	System.out.println("prmname"+jsonObject.getString("prmname"));
			        	flist.addItem(aitem);
				}
		        System.out.println(flist.getAllItems().size()+"集合的长度");
				return;
			} catch (JSONException e) {
				// On a parse error, items added before the failure stay in flist, so the spinner
				// can show a partial list.
				e.printStackTrace();
			}					
		}	
}
