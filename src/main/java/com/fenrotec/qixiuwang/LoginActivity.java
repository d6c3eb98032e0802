/*
 * Logs a user in with a mobile number and code typed into two fields, sending them as query
 * parameters to the loginurl resource and reading a one-line reply. SaxParserApplyTask makes the
 * request in the background. Its onPostExecute treats "1" as success, "0" as rejection, and
 * anything else as a wrong phone format. On success it stores the number in the data.db
 * preferences, logs in to XmppTool's connection with the same number and code, announces an
 * available presence, calls exitLogin with a login_out URL, and then opens BackStageActivity.
 */
package com.fenrotec.qixiuwang;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.welvelix.client.util.XmppTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class LoginActivity extends StatActivity {
	
	private Button btlogin;
	private EditText edittext1;
	private EditText edittext2;
	private Button regButton;
	

	/**
	 * Shown in the task's onPreExecute and dismissed at the end of its onPostExecute.
	 */
	ProgressDialog myDialog=null;
	
	
	private ImageView goback;
	/**
	 * Captured when the login button is clicked and read again in onPostExecute for the
	 * preferences, the XMPP login and the BackStageActivity extra.
	 */
	String mobile,code;
	String yan;
	String loginurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_login);
		
		edittext1=(EditText)findViewById(R.id.edittext1);
		edittext2=(EditText)findViewById(R.id.edittext2);
		btlogin=(Button)findViewById(R.id.btlogin);
		regButton=(Button)findViewById(R.id.register_inlogin);
		goback=(ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Extras are present only when the starting screen supplied them; yan is used only for
		// this toast.
		Bundle bundle=getIntent().getExtras();
		if(bundle !=null){
			yan=bundle.getString("Yanzheng");
			Toast.makeText(LoginActivity.this, "验证码"+yan, Toast.LENGTH_SHORT).show();
		}
		
		
		
		btlogin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				mobile= edittext1.getText().toString();
				code=edittext2.getText().toString();
				// For example, code "1234" and mobile "555" give the loginurl resource followed by
				// "?code=1234&mobiles=555".
				loginurl = getResources().getString(R.string.loginurl)+"?code="+code+"&mobiles="+mobile;
					
					// 日志中不输出验证码
					System.out.println("*************************************"+getResources().getString(R.string.loginurl));
					// Each click starts a new task and shows a new progress dialog.
					new SaxParserApplyTask().execute(loginurl);
					
	
			}});
		
		
		
		
		regButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,RegisterPhone.class);
				startActivity(intent);
				finish();
				
			}
			
		});
		
		
		

	
	}
	
	//添加退出帐号时约束
		void exitLogin(String logoutUrl){
			// Runs synchronously on the calling thread and only logs whether the first reply line
			// equals "0". Every failure, including an empty reply that leaves theline null, is
			// caught and printed, so the caller continues either way.
			try{
				URL myurl=new URL(logoutUrl);
				HttpURLConnection conn=(HttpURLConnection)myurl.openConnection();
				conn.connect();
				BufferedReader streader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String theline=streader.readLine();
				streader.close();
               if(theline.equals("0")){
				   System.out.println("传值成功"+theline);
			   }else{
				   System.out.println("传值失败"+theline);
			   }
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		// 发送登录请求
			class SaxParserApplyTask extends AsyncTask<String, Void, String> {
				/**
				 * Kept as a field so onPostExecute can read it. It stays null when the request
				 * fails, in which case doInBackground also returns null.
				 */
				String stread=null;
				@Override
				protected String doInBackground(String... url) {
					try {
						URL myurl=new URL(url[0]);
						HttpURLConnection conn=(HttpURLConnection)myurl.openConnection();
						conn.connect();
						BufferedReader streader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
						 stread=streader.readLine();
						 streader.close();
						 System.out.println(stread+"返回值是什么");
					} catch (Exception e) {
						e.printStackTrace();
					}

					return stread;
				}

				// 开启弹出窗口提示加载
				@Override
				protected void onPreExecute() {
					myDialog = ProgressDialog.show(LoginActivity.this, "登录中……","正在登录，请稍后……", true, true);

					super.onPreExecute();
				}

				@Override
				protected void onProgressUpdate(Void... values) {
					super.onProgressUpdate(values);
				}

				// 处理登录结果
				@Override
				protected void onPostExecute(String info) {
					// info and stread hold the same value, so the equals checks below never see
					// null.
					if(info != null){
						// For a non-null reply, exactly one of these three checks matches.
						if (stread.equals("1")) {// 成功登录
							Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

							SharedPreferences share = getSharedPreferences("data.db",
									Context.MODE_APPEND);
							SharedPreferences.Editor editor = share.edit();
							editor.putString("phonenumber", mobile);								
							editor.commit();
							
							try {
								
								// Only XMPPException is caught, so a failed chat login is printed
								// and the flow still continues to BackStageActivity.
								XmppTool.getConnection().login(mobile, code);
								Log.i("++++++++++++XMPPClient",
										"Logged in as " + XmppTool.getConnection().getUser());

								System.out.println(XmppTool.getConnection().getUser()
										+ "^^^^^^JEJIJFEIJIEJIER(#U(R");
								
								// 更新在线状态
								Presence presence = new Presence(Presence.Type.available);
								XmppTool.getConnection().sendPacket(presence);

							} catch (XMPPException e) {
								e.printStackTrace();
							}

							// 添加退出时服务器的约束。
							String reg = getResources().getString(R.string.regid);
							String theurl = "http://m.appmaker.example/comment/login_out.asp?landlogin=1&regid=" + reg + "&mobile=" + mobile;

							exitLogin(theurl);

							Intent mainIntent = new Intent(
										LoginActivity.this,
										BackStageActivity.class);
							mainIntent.putExtra("phone", mobile);
								
							LoginActivity.this.startActivity(mainIntent);
							LoginActivity.this.finish();
							 
							
						}
						if (stread.equals("0")) {
							Toast.makeText(LoginActivity.this, "登陆失败！",Toast.LENGTH_SHORT).show();
						}
						if ((!stread.equals("0")) && (!stread.equals("1"))) {
							Toast.makeText(LoginActivity.this, "登陆失败！,输入正确格式的手机号",Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(LoginActivity.this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
					}
					// Reached on every outcome, so the dialog closes whether the login succeeds or
					// fails.
					myDialog.dismiss();
				}
			}

		

}
