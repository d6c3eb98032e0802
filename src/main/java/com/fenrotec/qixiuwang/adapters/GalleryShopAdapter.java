/*
 * Shows GalleryShopItem objects as rows of an image and a title. Each row view is inflated once
 * and keeps its image and text views in a ViewCache stored as the view's tag, so a recycled row
 * skips the lookups. For each position the title is shortened, and the pic string is either "0",
 * which clears the image, or a URL whose bitmap is downloaded and decoded while getView runs.
 */
package com.fenrotec.qixiuwang.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class GalleryShopAdapter extends BaseAdapter {

	private Activity context;
	private List<GalleryShopItem> shopitem;
	private int shoplist_item;
	/**
	 * bm, image and textView_title are fields rather than locals, so they keep the values from the
	 * last getView call; each call reassigns them before use.
	 */
	Bitmap bm = null;
	ImageView image;
	TextView textView_title;

	public GalleryShopAdapter(Activity context, List<GalleryShopItem> shopitem,
			int shoplist_item) {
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

		LayoutInflater inflater=context.getLayoutInflater();
		ViewCache viewCache;                                                
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.galleryshoplist_item, null);	
			textView_title =(TextView)convertView.findViewById(R.id.mytext);
	    	image=(ImageView)convertView.findViewById(R.id.myimage);
    	//构建一个viewcache对象	
	    	viewCache = new ViewCache();  
	    	//缓存viewCache对象
	    	viewCache.imageView = image;
	    	viewCache.textView = textView_title;
	    	//将viewCache 绑定到view
	    	convertView.setTag(viewCache);
		}else{
			//取出绑定到view中的viewCache
			viewCache = (ViewCache)convertView.getTag();
			textView_title =viewCache.textView;
			image=viewCache.imageView;
		}		
	
		String pic=shopitem.get(position).getPic();
		String proname=shopitem.get(position).getProname();
		//当字符串的长度大于9时，只截取部分字符串来显示	
		 if(proname.length()>9){
		  proname= proname.substring(0,9)+"...";
		 }
			
		textView_title.setText(proname);
		
		// "0" means no picture; the image is then cleared.
		if(pic.equals("0")){
			image.setImageDrawable(null);
		}else{
		// bm is reset so that a failed download leaves null and the row's old bitmap is cleared,
		// rather than showing the picture from the view's previous position.
		bm = null;
		try {			
			URL aURL = new URL(pic);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream returns null when the bytes are not an image, which also clears the
			// view.
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(bm);
		}
		
		return convertView;
	}
	/**
	 * 创建一个View缓存类 
	 */
    private final class ViewCache{
    	/** 缓存图片 */
    	ImageView imageView;
    	/** 缓存文本 */
    	TextView textView;
    }
	
}
