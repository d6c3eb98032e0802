/*
 * 'More' screen: the back button closes it, and the management-center row opens BackStageActivity
 * when a phone number is stored in the data.db preferences, otherwise LoginActivity. The
 * recommendation row opens App_recommend with the wurl resource as its url extra.
 */
package com.fenrotec.qixiuwang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.baidu.mobstat.StatActivity;

/**
 * More.java : 更多，管理中心（未登录时先登录）和应用推荐
 */
public class More extends StatActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with MyApplication lets exitList finish this screen along with the other
		// registered ones.
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.rel_login).setOnClickListener(this);
		findViewById(R.id.rel_recommend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.rel_login:
			SharedPreferences share = getSharedPreferences("data.db", MODE_APPEND);
			// Only the presence of a stored phonenumber decides whether the user counts as logged
			// in; no other value is checked.
			if (share.getString("phonenumber", null) != null) {
				startActivity(new Intent(this, BackStageActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.rel_recommend:
			Intent intent = new Intent(this, App_recommend.class);
			intent.putExtra("url", getString(R.string.wurl));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
}
