/*
 * Shows GongqiuShopItem objects as rows with an image, a title and a company name, inflated from
 * the layout id given to the constructor. A new row stores its three views in a ViewCache as the
 * view's tag, and a recycled row reads them back. For each position the image is downloaded from
 * the item's pic URL while getView runs, the title is cut to 13 characters and the text to 31.
 * Rows alternate between a white background and the item_bj drawable.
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
import com.fenrotec.qixiuwang.entity.GongqiuShopItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GongqiuShopAdapter extends BaseAdapter {
	
	private Activity context;
	private List<GongqiuShopItem> gongqiushopitem;
	private int shoplist_item;
	/* 构造方法 */
	public GongqiuShopAdapter(Activity context,
			List<GongqiuShopItem> gongqiushopitem, int shoplist_item) {
		super();
		this.context = context;
		this.gongqiushopitem = gongqiushopitem;
		this.shoplist_item = shoplist_item;
	}
	/* 以下是从BaseAdapter中复写的3个方法 */
	@Override
	public int getCount() {
		return gongqiushopitem.size();
	}
	@Override
	public Object getItem(int position) {
		return gongqiushopitem.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater(); // 定义布局填充
		ViewCache viewCache;
		ImageView iv;
		TextView title;
		TextView neirong;
		if (convertView == null) {  
			convertView = inflater.inflate(shoplist_item, null); 
			iv = (ImageView) convertView.findViewById(R.id.shoplist_item_img);
			title = (TextView) convertView.findViewById(R.id.shoplist_item_tit);
			neirong = (TextView) convertView.findViewById(R.id.shoplist_item_content);		
			 // 构建一个viewCache对象
			viewCache = new ViewCache(); 
			// 缓存viewCache对象
			viewCache.imageView = iv; 
			viewCache.titleTextView = title;
			viewCache.contentTextView = neirong;
			// 将viewCache 绑定到view
			convertView.setTag(viewCache); 
		} else {			
			if (position % 2 == 0) {	               
				convertView.setBackgroundColor(Color.GRAY);                
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			//对view进行复用时，也应该从缓存中改变view中的内容（即根据数据的改变重新渲染view中的内容）
			//取出绑定到view中的viewCache
			viewCache = (ViewCache) convertView.getTag();
			title = viewCache.titleTextView;
			iv = viewCache.imageView;
			neirong =viewCache.contentTextView;   //缓存数据
		}		
		
		String imgtxt = gongqiushopitem.get(position).getPic();
		String title_txt = gongqiushopitem.get(position).getTitle();
		String content = gongqiushopitem.get(position).getComname();
		Drawable drawable = null;
		try {
			// openStream throws MalformedURLException for a string without a known protocol; it is
			// caught below and leaves drawable null. Drawable.createFromStream can also return
			// null for data it cannot decode.
			InputStream in = new URL(imgtxt).openStream();
			drawable = Drawable.createFromStream(in, imgtxt);
			in.close();
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// With no new drawable the image is cleared, so a recycled row drops the previous row's image.
		if (drawable!=null) {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);	
			iv.setImageDrawable(drawable);			
		} else {
			iv.setImageDrawable(null);
		}
		//标题，截取13个字
		//内容，截取31个字
		if(title_txt.length()>13){
			// Cutting keeps the first 13 characters and adds no marker; a 20-character title shows
			// characters 0 to 12. A null title or comname throws at length().
			title_txt = title_txt.substring(0,13);
		}
		if(content.length()>31){
			content = content.substring(0,31);
		}		
		title.setText(title_txt);
		neirong.setText(content);
		// Even positions get white and odd ones the item_bj drawable: position 0 is white, 1 is
		// item_bj, 2 is white. This runs for new and recycled rows alike, so it sets the
		// background the row ends with.
		if(position%2==0){
			convertView.setBackgroundColor(Color.WHITE);			
		}else{
			convertView.setBackgroundResource(R.drawable.item_bj);
		}
			return convertView;

    }
	/**
	 * Holds the three child views found when a row is first inflated, so recycled rows skip
	 * findViewById.
	 */
	private final class ViewCache {
		ImageView imageView;
		TextView titleTextView;
		TextView contentTextView;
	}
	
}
