/*
 * Add-product form: the camera button launches SelectFileActivity for a result, and the returned
 * path is both previewed and kept in pic_path. Publishing needs a non-empty title and a chosen
 * picture. It then reads the whole file, Base64-encodes it and posts it as a UTF-8 form to
 * pro_save_url, together with the title, description, price, regid and the phone extra. Only a 200
 * response whose trimmed body is 1 counts as success, and the screen closes after the result toast
 * either way.
 */
package com.fenrotec.qixiuwang.upload;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.MyApplication;
import com.fenrotec.qixiuwang.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 添加产品：填写名称、介绍、价格，选一张图片后发布
 */
public class UploadPicActivity extends StatActivity {
	/**
	 * Request code that lets onActivityResult tell the picker's answer apart from any other
	 * result.
	 */
	private static final int SELECT_PIC = 1;
	private EditText product_title, product_content, product_price;
	private ImageView display_pic;
	private String pic_path = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uploadpic_main);
		product_title = (EditText) findViewById(R.id.product_title);
		product_content = (EditText) findViewById(R.id.product_content);
		product_price = (EditText) findViewById(R.id.product_price);
		display_pic = (ImageView) findViewById(R.id.display_pic);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.camera_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(UploadPicActivity.this, SelectFileActivity.class), SELECT_PIC);
			}
		});
		findViewById(R.id.distribute_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distribute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker returns no RESULT_OK, so any earlier picture and path are kept.
		if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
			pic_path = data.getStringExtra("path");
			display_pic.setImageBitmap(BitmapFactory.decodeFile(pic_path));
		}
	}

	//发布产品：标题、介绍、价格、图片(Base64)、regid、手机号
	private void distribute() {
		String title = product_title.getText().toString();
		// Only an exactly empty title is refused; content and price are not checked here.
		if (title.equals("")) {
			Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pic_path == null) {
			Toast.makeText(this, "请选择产品图片", Toast.LENGTH_SHORT).show();
			return;
		}
		String result = null;
		try {
			File file = new File(pic_path);
			// The whole file is held in memory and Base64 then adds about a third, so a 300 KB
			// picture becomes roughly 400 KB of form text.
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			in.read(bytes);
			in.close();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("title", title));
			params.add(new BasicNameValuePair("content", product_content.getText().toString()));
			params.add(new BasicNameValuePair("price", product_price.getText().toString()));
			// NO_WRAP keeps the encoded text on one line, so no newline characters enter the form
			// value.
			params.add(new BasicNameValuePair("pic", Base64.encodeToString(bytes, Base64.NO_WRAP)));
			params.add(new BasicNameValuePair("regid", getResources().getString(R.string.regid)));
			params.add(new BasicNameValuePair("mobiles", getIntent().getStringExtra("phone")));
			HttpPost post = new HttpPost(getResources().getString(R.string.pro_save_url));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Any other status, or any exception while reading the file or posting, leaves
				// result null, which is reported as a failure.
				result = EntityUtils.toString(response.getEntity()).trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Putting the constant first keeps a null result from throwing here.
		Toast.makeText(this, "1".equals(result) ? "发布成功" : "发布失败", Toast.LENGTH_SHORT).show();
		// The screen closes after a failure too, so the entered fields and chosen picture are not
		// kept.
		finish();
	}
}
