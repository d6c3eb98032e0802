/*
 * Registers a phone number. After checking that the entry is exactly 11 characters, it sends the
 * number in a GET request to a URL from string resources and reads the first line of the reply. A
 * reply of 1 means the number is already registered and -1 means it is rejected; any other line is
 * treated as the verification code. Confirming that code creates an XMPP account with the number
 * as user name and the code as password, then opens RegisterCheckCode with both values. The
 * request and the account creation both run on the thread handling the click.
 */
package com.fenrotec.qixiuwang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.welvelix.client.util.XmppTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class RegisterPhone extends StatActivity {
	/**
	 * First reply line. It holds the verification code once a reply other than 1 or -1 arrives,
	 * and the confirm dialog and RegToOpenfire read it later.
	 */
	String stryanzheng;//放验证码变量
	/**
	 * Sender id from the regid string resource, sent as the fromid query parameter.
	 */
	String regid;
	private Button   bt               ;
	private ImageView goback=null;
	private EditText et1 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_phonenum);
		regid = getResources().getString(R.string.regid);
		et1 = (EditText)findViewById(R.id.etphone);	
	goback = (ImageView)findViewById(R.id.goback);
	goback.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	});
		bt = (Button)findViewById(R.id.btphone);
		bt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			    // Only the length is checked here: a 10- or 12-character entry is rejected, while
			    // any 11 characters go on to the request.
			    if(et1.getText().toString().length()<11||et1.getText().toString().length()>11)
				{
					Toast.makeText(RegisterPhone.this, "对不起，你输入的手机号格式不对！", Toast.LENGTH_SHORT).show();
				}
				else
				{
				try 
				{	
					// The number is appended to the query as typed, without URL encoding, giving
					// regurl?fromid=<regid>&model=android&mobiles=<the 11 characters>.
					URL url = new URL
					(getResources().getString
					(R.string.regurl)
					+"?fromid="+regid+"&model=android&mobiles="+et1.getText().toString()); 
					
					HttpURLConnection yz = (HttpURLConnection)url.openConnection();   	
										
					yz.connect();

					BufferedReader bs	= new BufferedReader(new InputStreamReader(yz.getInputStream()));
					stryanzheng=bs.readLine();
					// An empty reply is turned into an IOException so it takes the same path as a
					// network error: it is printed and the user sees nothing.
					if(stryanzheng==null) throw new IOException("empty reply");
					if(stryanzheng.equals("1"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(RegisterPhone.this);
						builder.setIcon(R.drawable.ic_launcher);
						builder.setTitle("手机号已注册：");
						builder.setMessage("手机号已注册，不能重复注册，请重新输入手机号！");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) {
								et1.setText("");
							}
						});					
						builder.show();
					}
					else if(stryanzheng.equals("-1"))
					{
						Toast.makeText(RegisterPhone.this, "手机号不正确", Toast.LENGTH_LONG).show();
					}
					else
					{
						// Any other reply, whatever its length, is kept as the code the next
						// screen compares against.
						AlertDialog.Builder builder = new AlertDialog.Builder(RegisterPhone.this);
						builder.setTitle("验证码：");
						builder.setMessage("验证码已发到手机，请查看\n点击确定确认验证码！");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								//java的Intent设置关键字值
						        Intent intent = new Intent(RegisterPhone.this,RegisterCheckCode.class);
						        // 创建Bundle 对象
						        Bundle bundle = new Bundle();
						        //装入数据
						        bundle.putString("phonenumber", et1.getText().toString());
						        bundle.putString("yanzhengma", stryanzheng);
						        // The XMPP account is created before the next screen opens; if
						        // that fails, the exception is only printed and the flow
						        // continues.
						        RegToOpenfire();
						        //把bundle 对象assign给intent
						        intent.putExtras(bundle);
						        startActivity(intent);
						        finish();
							}
						});
						builder.setNegativeButton("返回主界面",new DialogInterface.OnClickListener() 
						{					
							public void onClick(DialogInterface dialog, int which) 
							{
								MyApplication.getInstance().exitList();	
								finish();
							}
						});
						builder.show();
					}
					// Reached only when no exception occurred; the dialog callbacks run later,
					// after the connection has been closed.
					bs.close();
					yz.disconnect();
				} catch (MalformedURLException e) 
				{
						e.printStackTrace();
				} 
				catch (IOException e) 
				{
						e.printStackTrace();
				}	
				}	
			}
		});	
		}
	
/**
 * Connects with XmppTool's configuration, creates an account named after the current phone field
 * with stryanzheng as password, then disconnects. XMPPException is caught and printed.
 */
void RegToOpenfire() {
	try {
		ConnectionConfiguration config = XmppTool.getConfiguration();
		// 创建Connection对象并连接
		Connection connection = new XMPPConnection(config);
		connection.connect();
		// 通过Connection获取AccountManager对象
		AccountManager amgr = connection.getAccountManager();
		// 调用createAccount()完成用户注册
		amgr.createAccount(et1.getText().toString(), stryanzheng);
		connection.disconnect();
	} catch (XMPPException e) {
		e.printStackTrace();
	}
}
}
