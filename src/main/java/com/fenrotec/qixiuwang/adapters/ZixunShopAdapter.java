/*
 * Shows ZixunShopItem objects in rows with an image, a title and text, inflated from the layout id
 * given to the constructor. A new row keeps its views in a ViewCache tag, which a recycled row
 * reads instead of searching again. For each position the image is fetched from the pic URL, the
 * title is cut to 13 characters and the comname text to 28. Rows alternate between white and
 * item_bj backgrounds.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;
import com.fenrotec.qixiuwang.entity.ZixunShopItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/* 这是一段用来让ListView显示列表的代码 */
public class ZixunShopAdapter extends BaseAdapter {
	private Activity context;
	private List<ZixunShopItem> shopitem;
	private int shoplist_item;

	/* 构造方法 */
	public ZixunShopAdapter(Activity context, List<ZixunShopItem> shopitem,
			int shoplist_item) {
		super();
		this.context = context;
		this.shopitem = shopitem;
		this.shoplist_item = shoplist_item;
	}

	/* 以下是从BaseAdapter中复写的3个方法 */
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
		LayoutInflater inflater = context.getLayoutInflater();
		ViewCache viewCache;
		ImageView iv;
		TextView neirong;
		TextView title2;

		if (convertView == null) {
			convertView = inflater.inflate(shoplist_item, null); 
			iv = (ImageView) convertView
					.findViewById(R.id.shoplist_item_img);
			neirong = (TextView) convertView
					.findViewById(R.id.shoplist_item_content);
			title2 = (TextView) convertView
					.findViewById(R.id.shoplist_item_tit);

			// 构建一个viewCache对象
			viewCache = new ViewCache();
			// 缓存viewCache对象
			viewCache.imageView = iv;
			viewCache.contentTextView = neirong;
			viewCache.titleTextView = title2;
			// 将viewCache 绑定到view
			convertView.setTag(viewCache);
		} else {
			// 对view进行复用时，也应该从缓存中改变view中的内容（即根据数据的改变重新渲染view中的内容）
			// 取出绑定到view中的viewCache
			viewCache = (ViewCache) convertView.getTag();
			title2 = viewCache.titleTextView;
			neirong = viewCache.contentTextView;
			iv = viewCache.imageView;
		}

		// 获取每项条目的内容
		String title = shopitem.get(position).getTitle();
		String imgtxt = shopitem.get(position).getPic();
		String content = shopitem.get(position).getComname();

		Drawable drawable =null;
		try {
			// The image is fetched while getView runs; a failure leaves drawable null and the
			// image is cleared.
			InputStream in = new URL(imgtxt).openStream();
			// The second argument is only a source name for the drawable. A stream that cannot be
			// decoded gives null, which the check below treats like a failed fetch.
			drawable = Drawable.createFromStream(in, imgtxt);
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(drawable!=null){
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageDrawable(drawable);
		}else{
			iv.setImageDrawable(null);
		}
		
		//标题，截取13个字
		//内容，截取28个字
		if(title.length()>13){
			title = title.substring(0,13);
		}
		// Text longer than 28 characters keeps only the first 28, with no marker added; a null
		// title or comname throws at length().
		if(content.length()>28){
			content = content.substring(0,28);
		}		
		neirong.setText(content);
		title2.setText(title);
		// Position parity picks the background: 0, 2 and 4 are white, and 1, 3 and 5 use item_bj.
		// It is set on every call because a recycled view still carries the background of its
		// previous position.
		if(position%2==0){
			convertView.setBackgroundColor(Color.WHITE);			
		}else{
			convertView.setBackgroundResource(R.drawable.item_bj);
		}
			return convertView;
	}

	private final class ViewCache {
		TextView contentTextView;
		TextView titleTextView;	
		ImageView imageView;
	}

}
