/*
 * Binds AroundItem objects to rows showing an image, a masked phone number, an app name and a
 * distance, with chat and download buttons. Row views are cached in a ViewCache tag so recycled
 * rows skip findViewById. The chat button checks the "phonenumber" preference and sends a user
 * without one to LoginActivity; a user with one goes to FormClient with the item's tel. The
 * download button opens app_url with ACTION_VIEW, or shows a toast when it is empty.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotec.qixiuwang.LoginActivity;
import com.fenrotec.qixiuwang.R;
import com.welvelix.client.FormClient;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class AroundAdapter extends BaseAdapter {

	private Activity context=null;
	private List<AroundItem> shopitem=null;
	private int shoplist_item;

	

	public AroundAdapter(Activity context, List<AroundItem> shopitem, int shoplist_item) {
		this.context=context;
		this.shopitem=shopitem;
		this.shoplist_item=shoplist_item;

	}

	@Override
	public int getCount() {
		return shopitem.size();
	}

	@Override
	public Object getItem(int position) {
		return shopitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set only when a recycled row is reused; a newly inflated row uses the local cache object
		// instead.
		ViewCache viewCache =null;
		LayoutInflater inflater = context.getLayoutInflater();
		ImageView around_img;
		TextView  tv_num;
		TextView  tv_appname;
		TextView  tv_distance;
		ImageView iv_download;
		ImageView iv_chat;
		// The first inflation looks up the six views once and stores them as the row's tag; later
		// binds of the same row read them back.
		if (convertView == null) {
			convertView = inflater.inflate(shoplist_item, null);
			around_img 		= (ImageView) convertView.findViewById(R.id.around_img);
			tv_num 	=	(TextView)  convertView.findViewById(R.id.tv_num);
			tv_appname 	=(TextView) convertView.findViewById(R.id.tv_appname);
			tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			iv_download = (ImageView)convertView.findViewById(R.id.iv_download);

			iv_chat 	        =(ImageView)convertView.findViewById(R.id.iv_chat);


			ViewCache cache = new ViewCache();
			cache.around_img    =around_img;
			cache.tv_num        =tv_num;
			cache.tv_appname    =tv_appname;
			cache.tv_distance   =tv_distance;
			cache.iv_download 	=iv_download;
			cache.iv_chat       =iv_chat;
			convertView.setTag(cache);

		}else{

			viewCache = (ViewCache) convertView.getTag();
			around_img     =viewCache.around_img;
			tv_num         =viewCache.tv_num;
			tv_appname     =viewCache.tv_appname;
			tv_distance    =viewCache.tv_distance;
			iv_download    =viewCache.iv_download ;
			iv_chat        =viewCache.iv_chat;

		}

		String strnum=shopitem.get(position).getTel();
		String strappname = shopitem.get(position).getApp_name();
		String strdistance= shopitem.get(position).getDistance();
		// Captured so both listeners look up the item for this row when clicked; each bind sets
		// new listeners, so a recycled row never acts on its previous item.
		final int id = position;
		iv_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// "0" is the default when no number is stored and is treated as not logged in.
				String phonenumber = context.getSharedPreferences("data.db", Context.MODE_APPEND)
						.getString("phonenumber", "0");//0就是如果没登录
				if (phonenumber.equals("0")){
					Toast.makeText(context, "您尚未登录，请先登录", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
					// The host activity finishes after opening the login screen, so the user does
					// not come back to this list.
					context.finish();

				} else {
					String baseid = shopitem.get(id).getTel();
					Intent intent = new Intent(context, FormClient.class);
					intent.putExtra("thename", baseid);
					// Request code 200 lets the host activity recognise the result coming back
					// from the chat screen.
					context.startActivityForResult(intent, 200);
				}

			}
		});

		// The image is downloaded on the thread that calls getView. Any exception, including a
		// null or bad picurl, leaves drawable null so the app_icon fallback is shown.
		String strimgtxt= shopitem.get(position).getPicurl();
		Drawable drawable=null;
		try {
			InputStream in = new URL(strimgtxt).openStream();
			drawable= Drawable.createFromStream(in, strimgtxt);
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(drawable!=null){
			around_img.setScaleType(ImageView.ScaleType.FIT_XY);
			around_img.setImageDrawable(drawable);
		}else{
			around_img.setImageResource(R.drawable.app_icon);
		}
		// Numbers longer than 5 characters keep the first 3 and last 4 digits, e.g. "13812345678"
		// becomes "138****5678"; shorter ones show no number.
		if(strnum.length()>5){
			String newstr=strnum.substring(0,3)+"****"+strnum.substring(strnum.length()-4, strnum.length());
			tv_num.setText(newstr);
		}else{
			tv_num.setText("");
		}
		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty app_url shows a toast instead of opening a browser; app_url must be
				// non-null.
				if(shopitem.get(id).getApp_url().equals("")){
					Toast.makeText(context, "无法下载", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(shopitem.get(id).getApp_url());
					intent.setData(content_url);
					context.startActivity(intent);
				}
			}
		});
		tv_appname.setText(strappname);
		tv_distance.setText(strdistance);
		return convertView;
	}





	/**
	 * Holds one row's six views and is stored as that row's tag.
	 */
	private final class ViewCache{
		ImageView around_img;
		TextView  tv_num;
		TextView  tv_appname;
		TextView  tv_distance;
		ImageView iv_download ;

		ImageView iv_chat;
	}

}
