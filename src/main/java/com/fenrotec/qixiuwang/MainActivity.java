/*
 * Home screen: every tappable image and bottom tab shares one click handler, which builds an
 * Intent for the chosen screen, starts it and plays a left-slide animation. The six shop icons are
 * matched by array position to six category string resources, so the shop list receives both its
 * page number and a category URL.
 */
package com.fenrotec.qixiuwang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.baidu.mobstat.StatActivity;

/**
 * MainActivity.java : 首页，六类维修商、图集、问答和底部导航
 */
public class MainActivity extends StatActivity implements OnClickListener {
	//六类维修商的图标和分类id
	private static final int[] SHOP_ICONS = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView4, R.id.imageView5, R.id.imageView6 };
	/**
	 * Parallel to SHOP_ICONS: entry i is the category id resource for icon i, so the two arrays
	 * must keep the same length and order.
	 */
	private static final int[] SHOP_IDS = { R.string.s1_id, R.string.s2_id, R.string.s3_id,
			R.string.s4_id, R.string.s5_id, R.string.s6_id };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		for (int icon : SHOP_ICONS) {
			findViewById(icon).setOnClickListener(this);
		}
		findViewById(R.id.imageView7).setOnClickListener(this);
		findViewById(R.id.imageView8).setOnClickListener(this);
		findViewById(R.id.fuwu).setOnClickListener(this);
		findViewById(R.id.maimaiershou).setOnClickListener(this);
		findViewById(R.id.fujin).setOnClickListener(this);
		findViewById(R.id.gengduo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView7:
			intent.setClass(this, GalleryShopListActivity.class);
			break;
		case R.id.imageView8:
			intent.setClass(this, Proclass.class);
			break;
		case R.id.fuwu:
			intent.setClass(this, ZixunShopListActivity.class);
			break;
		case R.id.maimaiershou:
			intent.setClass(this, GongqiuShopListActivity.class);
			break;
		case R.id.fujin:
			intent.setClass(this, MyAroundUs.class);
			break;
		case R.id.gengduo:
			intent.setClass(this, More.class);
			break;
		default:
			//维修商列表：来源页编号和该类的列表地址
			for (int i = 0; i < SHOP_ICONS.length; i++) {
				// The icon's index picks the category; for example imageView3 is index 2, so
				// flag_page is 3 and the URL ends with &id= followed by the s3_id string.
				if (SHOP_ICONS[i] == v.getId()) {
					intent.setClass(this, ShopListActivity.class);
					intent.putExtra("flag_page", i + 1);
					intent.putExtra("url", getString(R.string.weburl) + "?regid=" + getString(R.string.regid)
							+ "&id=" + getString(SHOP_IDS[i]));
				}
			}
			break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
