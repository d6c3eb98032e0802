/*
 * Shows one posted question. The title, date, author and comment count come from the launching
 * Intent's extras. The question body is a server page loaded into a WebView, keyed by `id`.
 * Tapping the comment count opens `CommentPl` unless the count is "0". The `plun` button reads a
 * phone number from the "data.db" preferences. With no stored number it sends the user to
 * `LoginActivity`; otherwise it shows a dialog whose OK button POSTs the typed text with `id` and
 * the number. `onCreate` must read `id` before calling `webviewConfig`, because the page URL is
 * built from it.
 */
package com.fenrotec.qixiuwang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ProDetail extends StatActivity implements OnClickListener {
	private WebView webView;
	private ImageView goback, plun;
	int num = 0;
	// 开始
	private ImageView maimai = null;
	private ImageView home = null;
	private ImageView fuwu = null;
	private ImageView fujin = null;
	private ImageView gengduo = null;
	// 结束
	/**
	 * 标题、日期、作者、评论数
	 */
	private TextView tv_title, tv_date, tv_author, tv_plun;

	/**
	 * `onCreate` copies the first five from the Intent extras; `webviewConfig` sets `myweburl`. An
	 * extra the caller did not put stays null. `Proclass` puts all five.
	 */
	String id, prmtitle, username, pinglun, Datetime,myid,myregid,myweburl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// `requestWindowFeature` must run before `setContentView`, or Android throws when the
		// window is already decorated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prodetail);
		id = getIntent().getStringExtra("id");
		prmtitle = getIntent().getStringExtra("prmtitle");
		username = getIntent().getStringExtra("username");
		pinglun = getIntent().getStringExtra("pinglun");
		Datetime = getIntent().getStringExtra("Datetime");

		goback = (ImageView) findViewById(R.id.goback);
		plun = (ImageView) findViewById(R.id.plun);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_plun = (TextView) findViewById(R.id.tv_Grade);
		webView = (WebView) findViewById(R.id.wbv);
		lline = (LinearLayout) findViewById(R.id.detail_comment_line);
		// 开始
		maimai = (ImageView) findViewById(R.id.maimaiershou);
		fuwu = (ImageView) findViewById(R.id.fuwu);
		gengduo = (ImageView) findViewById(R.id.gengduo);
		fujin = (ImageView) findViewById(R.id.fujin);
		home = (ImageView) findViewById(R.id.home);

		// The bottom-bar buttons each start another screen; `overridePendingTransition` must
		// follow `startActivity` to apply the slide animation to that transition.
		fuwu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ProDetail.this, ZixunShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		maimai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent info_intent = new Intent();
				info_intent.setClass(ProDetail.this,
						GongqiuShopListActivity.class);
				startActivity(info_intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		fujin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProDetail.this, MyAroundUs.class);
				startActivity(intent);
			}
		});
		gengduo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProDetail.this, More.class);
				startActivity(intent);
			}
		});
		// Only the home button also finishes this activity, so Back from `MainActivity` does not
		// return here; the other buttons leave this screen on the stack.
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProDetail.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// 结束
		tv_title.setText(prmtitle);
		tv_date.setText(Datetime);
		tv_author.setText(username);
		tv_plun.setText(pinglun);
		tv_plun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is compared as the literal string "0", not as a number, so a value
				// such as "00" would still open `CommentPl`.
				if (pinglun.equals("0")) {
					Toast.makeText(ProDetail.this, "对不起，您查看的还没有评论", Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(ProDetail.this, CommentPl.class);
					intent.putExtra("id", id);
					intent.putExtra("prmtitle", prmtitle);
					startActivity(intent);
				}
			}
		});
		// Loads the detail page for the `id` read above.
		webviewConfig(id);

		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// `plun` uses the activity's own `onClick`, which dispatches on the view id.
		plun.setOnClickListener(this);

	}// oncreate结束

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plun:
			comment_pro();
			break;
		}
	}

	String phonenumber;
	private EditText talkedit;

	/**
	 * Reads the stored phone number and either redirects to login or builds the comment dialog;
	 * the number is kept in a field so the dialog's OK handler can send it later.
	 */
	protected void comment_pro() {
		// 从SharedPreferences获取手机号
		SharedPreferences share = this.getSharedPreferences("data.db",
				Context.MODE_APPEND);
		// The default "haha" marks that no number was ever saved, which the next line treats as
		// not logged in.
		phonenumber = share.getString("phonenumber", "haha");
		System.out.println("手机号 、、" + phonenumber);
		if (phonenumber.equals("haha")) {
			Toast.makeText(this, "请先登录，再评论！", Toast.LENGTH_SHORT).show();
			Intent login_intent = new Intent(this, LoginActivity.class);
			startActivity(login_intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("评论");
			LayoutInflater inflater = getLayoutInflater();
			View myview = inflater.inflate(R.layout.talk, null);
			builder.setView(myview);
			// The `EditText` is kept in a field so the OK listener reads its text at click time,
			// not when the dialog is built.
			talkedit = (EditText) myview.findViewById(R.id.mytalkedit);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						String httpUrl = "http://m.repairsite.example/comment/User_center_answer.asp";
						HttpPost httpRequest = new HttpPost(httpUrl);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						String anscontent = talkedit.getText().toString();
						params.add(new BasicNameValuePair("id", id));
						params.add(new BasicNameValuePair("mobile", phonenumber));
						params.add(new BasicNameValuePair("AnsContent",
								anscontent));
						System.out.println("!!!!!!!!!!：" + anscontent);

						// Form-encodes `id`, `mobile` and `AnsContent` as UTF-8 so Chinese comment
						// text reaches the server intact.
						HttpEntity httpentity = new UrlEncodedFormEntity(
								params, HTTP.UTF_8);
						httpRequest.setEntity(httpentity);
						HttpClient httpclient = new DefaultHttpClient();
						// `execute` blocks inside this click callback until the server answers or
						// the connection fails.
						HttpResponse httpResponse = httpclient
								.execute(httpRequest);
						// Any HTTP 200 is reported as success; the body is only printed, not
						// checked for an error message.
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils
									.toString(httpResponse.getEntity());

							System.out.println("返回结果:" + strResult);
							Toast.makeText(ProDetail.this, "评论成功", Toast.LENGTH_SHORT).show();
						} else {
							System.out.println("请求错误!");
							Toast.makeText(ProDetail.this, "评论失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
						System.out.println(ex.toString());
						Toast.makeText(ProDetail.this, "评论失败", Toast.LENGTH_SHORT).show();
					}

				}
			});
			// The cancel listener is empty; the dialog still closes because `AlertDialog` buttons
			// dismiss it by default.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
		}
	}

	LinearLayout lline;

	/**
	 * Uses narrow-column layout and enables JavaScript, then appends `id` unencoded to the detail
	 * URL; id "15" gives "...User_center_detail.asp?id=15".
	 */
	private void webviewConfig(String id) {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setJavaScriptEnabled(true);
		myweburl = "http://m.repairsite.example/comment/User_center_detail.asp?id="
				+ id;
		webView.loadUrl(myweburl);

		// 设置Web视图
		webView.setWebViewClient(new webViewClient());
		// Requesting focus on touch lets form fields inside the page receive the keyboard;
		// returning false leaves the event to the WebView's own handling.
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Loads every link the page navigates to into the same `webView` and returns true to mark the
	 * URL as handled, so navigation stays inside this screen.
	 */
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			return true;
		}
	}
}
