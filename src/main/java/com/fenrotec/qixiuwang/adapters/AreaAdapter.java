/*
 * Binds ArticleItem objects to rows that show a title, a comment count and a date. The row layout
 * id comes from the caller and must contain the three TextView ids used.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private Activity context=null;
	private List<ArticleItem> shopitem=null;
	private int area_item;
	
	public AreaAdapter(Activity context, List<ArticleItem> shopitem, int area_item) {
		this.context=context;
		this.shopitem=shopitem;
		this.area_item=area_item;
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

	/**
	 * A fresh row is inflated on every call and the passed convertView is never reused, so no view
	 * holder is needed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		convertView = inflater.inflate(area_item, null);
		TextView textView_title  = (TextView) convertView.findViewById(R.id.tv_problem_title);
		TextView tv_report_count = (TextView) convertView.findViewById(R.id.online_plcount);
		TextView online_date     = (TextView) convertView.findViewById(R.id.online_date);

		String id=shopitem.get(position).getId();
		String title=shopitem.get(position).getPrmtitle();
		String pinglun=shopitem.get(position).getPinglun();
		String time=shopitem.get(position).getDatetime();//获取时间
		//限制标题字数
		if(title.length()>9){
		title=title.substring(0, 9)+"…";
		}
		textView_title.setText(title);
		// An empty comment count shows "0"; pinglun must be non-null for equals to run.
		if (pinglun.equals("")){
			tv_report_count.setText("0");
		} else{
			tv_report_count.setText(pinglun);
		}
		online_date.setText(time);
		return convertView;
		}
	
}
