/*
 * My-products screen for the number given in the phone extra: it builds the list URL from
 * pro_list_url, regid and that number. It reloads the list through CommentProducts.getShopList on
 * every onResume. The add button opens UploadPicActivity with the same number, so a product
 * published there shows up when this screen resumes.
 */
package com.fenrotec.qixiuwang.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.MyApplication;
import com.fenrotec.qixiuwang.R;
import com.fenrotec.qixiuwang.adapters.MShopAdapter;
import com.fenrotec.qixiuwang.entity.FenrotecShopList;

/**
 * 我的产品：列出该手机号发布的产品，可添加新产品
 */
public class FenrotecProducts extends StatActivity {
	private ListView monsouproducts_list = null;
	private String url = null;
	private String phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monsouproducts);
		phone = getIntent().getStringExtra("phone");
		// With no phone extra, string concatenation puts the literal text null after mobiles=.
		url = getResources().getString(R.string.pro_list_url) + "?regid="
				+ getResources().getString(R.string.regid) + "&mobiles=" + phone;
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.addpro_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FenrotecProducts.this, UploadPicActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			}
		});
		monsouproducts_list = (ListView) findViewById(R.id.monsouproducts_list);
	}

	//每次回到本界面都重新获取列表，新添加的产品随即显示
	@Override
	protected void onResume() {
		super.onResume();
		FenrotecShopList mshop_list = CommentProducts.getShopList(url);
		// A null result from getShopList is treated as a failed fetch; only a toast is shown and
		// whatever adapter the list already had stays in place.
		if (mshop_list != null) {
			monsouproducts_list.setAdapter(new MShopAdapter(this, mshop_list.getAllItems(), R.layout.monsounews_list_item));
		} else {
			Toast.makeText(this, "获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
		}
	}
}
