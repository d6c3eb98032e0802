/*
 * Checks the verification code the user types against the one handed over by the previous screen
 * and answers with one of three dialogs. The expected code and the phone number come from the
 * intent extras and are read once in onCreate. A matching four-character entry counts as a
 * successful registration. On confirmation the phone number is saved to shared preferences and
 * BackStageActivity starts with it. A one-character entry gets an already-registered dialog, and
 * any other mismatch gets a retry dialog.
 */
package com.fenrotec.qixiuwang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;

public class RegisterCheckCode extends StatActivity {

	/**
	 * Expected code taken from the yanzhengma extra; the success dialog also shows it to the user
	 * as their password.
	 */
	String stryanzheng;//放动态密码填充edittext
	String phonenumber;//放手机号码传动态密码界面
	private Button btyanzheng;
	private ImageView goback=null;
	private EditText et2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_checkcode);
		
		//获取Bundle 对象
        Bundle bundle = getIntent().getExtras();
        //从Bundle 中取出参数
        stryanzheng=bundle.getString("yanzhengma");
        phonenumber=bundle.getString("phonenumber");
        
		Toast.makeText(this,"手机号为："+phonenumber, Toast.LENGTH_SHORT).show();
		et2 = (EditText)findViewById(R.id.etyanzheng);
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		btyanzheng = (Button)findViewById(R.id.btyanzheng);
		btyanzheng.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{				
				// The three checks are separate ifs, but their conditions exclude each other, so a
				// press shows at most one dialog. An entry equal to the code but not four
				// characters long shows the already-registered dialog if it is one character, and
				// no dialog otherwise.
				if(et2.getText().toString().length()==4&&et2.getText().toString().equals(stryanzheng))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterCheckCode.this);
					builder.setTitle("您的注册信息");
					builder.setMessage("恭喜你,注册成功！\n你的密码是"+stryanzheng+"\n验证码即密码，请牢记!\n");
					builder.setPositiveButton("登录",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Toast.makeText(RegisterCheckCode.this, "注册成功", Toast.LENGTH_SHORT).show();
							// The number is stored under phonenumber in the data.db preferences
							// file, and commit writes it synchronously before the next screen
							// starts.
							SharedPreferences share = getSharedPreferences("data.db", Context.MODE_APPEND);
					        SharedPreferences.Editor editor = share.edit();
					        editor.putString("phonenumber",phonenumber);
					        editor.commit();
					        
							Intent intent = new Intent(RegisterCheckCode.this,BackStageActivity.class);
							// The next screen receives the number under the key phone, not
							// phonenumber.
							intent.putExtra("phone", phonenumber);
							startActivity(intent);
							finish();
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() 
					{
						
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling only shows the same success toast: nothing is saved and
							// this screen stays open.
							Toast.makeText(RegisterCheckCode.this, "注册成功", Toast.LENGTH_SHORT).show();
						}
					});
					builder.show();
				}
				// Any single-character entry, e.g. "7", lands here whatever the expected code is.
				if(et2.getText().toString().length()==1)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterCheckCode.this);
					builder.setTitle("你的注册信息");
					builder.setMessage("此手机号已注册！\n重新输入手机号注册\n点击取消重新输入验证码");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() 
					{
						
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent = new Intent(RegisterCheckCode.this,RegisterPhone.class);
							startActivity(intent);
							finish();
						}
					});
					builder.setNeutralButton("返回主界面",new DialogInterface.OnClickListener() 
					{					
						public void onClick(DialogInterface dialog, int which) 
						{
							MyApplication.getInstance().exitList();	
							finish();
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() 
					{		
						public void onClick(DialogInterface dialog, int which)
						{
							et2.setText("");
						}
					});
					builder.show();
				}						
				// Covers a wrong entry of any length except one, including an empty field or a
				// four-character mismatch such as "1234" against a different code.
				if(!et2.getText().toString().equals(stryanzheng)&&et2.getText().toString().length()!=1)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterCheckCode.this);
					builder.setTitle("你的注册信息");
					builder.setMessage("你输入的验证码不正确，请重新输入！");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() 
					{						
						public void onClick(DialogInterface dialog, int which) 
						{								
							et2.setText("");								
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
			}
		});	
		}
}
