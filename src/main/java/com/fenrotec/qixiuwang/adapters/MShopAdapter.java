/*
 * Shows the title of each FenrotecShop in a list, inflating monsounews_list_item for every row and
 * setting its title text view. getCount treats a null list as empty and returns 0, so the list
 * widget asks for no rows. The other methods index the list directly.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;
import com.fenrotec.qixiuwang.entity.FenrotecShop;

import java.util.List;

public class MShopAdapter extends BaseAdapter{
	private Activity context;
	private List <FenrotecShop>mshoplist;
	private int monsounewsListItem;
	String ad="星河通讯竭诚为您服务";
	
	public MShopAdapter(Activity fenrotec, List<FenrotecShop> shop_list,
			int monsounewsListItem) {
		
		context =fenrotec; 
		mshoplist = shop_list;
		this.monsounewsListItem = monsounewsListItem;
	}

	@Override
	public int getCount() {
		return mshoplist!=null? mshoplist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mshoplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 LayoutInflater inflater = context.getLayoutInflater();
		 // A fresh row is inflated on each call from a fixed layout, whatever convertView holds.
		 View itemView  = inflater.inflate(R.layout.monsounews_list_item, null);

		 //获取每项条目的内容
			String monsounews_title= mshoplist.get(position).getTitle();
			//绑定到标题文本框
			TextView textView_title = (TextView)itemView.findViewById(R.id.monsounews_list_item_title);
			textView_title.setText(monsounews_title);	
			
		 return itemView;

	}


}
