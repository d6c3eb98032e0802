/*
 * List adapter that shows each ShopItem's title and content plus a picture downloaded from its
 * imgtxt URL, reusing a row view when the list offers one. The item list passed to the constructor
 * is kept as the adapter's own reference, and count, items and rows are all read from it.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;
import com.fenrotec.qixiuwang.entity.ShopItem;

import java.net.URL;
import java.util.List;

/* 维修商列表的适配器 */
public class ShopAdapter extends BaseAdapter {
	private Activity context;
	private List<ShopItem> shopitem;
	private int shoplist_item;

	public ShopAdapter(Activity context, List<ShopItem> shopitem, int shoplist_item) {
		super();
		this.context = context;
		this.shopitem = shopitem;
		this.shoplist_item = shoplist_item;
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
		if (convertView == null) {
			// The layout id given to the constructor must contain the shoplist_item_img,
			// shoplist_item_tit and shoplist_item_content views looked up below.
			convertView = context.getLayoutInflater().inflate(shoplist_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.shoplist_item_img);
		TextView title = (TextView) convertView.findViewById(R.id.shoplist_item_tit);
		TextView content = (TextView) convertView.findViewById(R.id.shoplist_item_content);
		ShopItem item = shopitem.get(position);
		title.setText(item.getTit());
		content.setText(item.getContent());
		Drawable drawable = null;
		try {
			// The picture is fetched again on every getView call, including when a reused row is
			// rebound; any failure, such as a bad URL, a network error or undecodable data, leaves
			// drawable null and the app icon is shown.
			drawable = Drawable.createFromStream(new URL(item.getImgtxt()).openStream(), item.getImgtxt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (drawable != null) {
			iv.setImageDrawable(drawable);
		} else {
			//图片取不到时显示应用图标
			iv.setImageResource(R.drawable.app_icon);
		}
		return convertView;
	}
}
