/*
 * Turns two parallel lists, image file paths and display names, into rows that each show a name
 * and a thumbnail. getView stores the row's path and name in the shared fields info_path and
 * info_files, and scalBit then reads info_path, so scalBit relies on getView having set that field
 * first. Images wider than 320 are shrunk to 320x240 and written back over the source file.
 */
package com.fenrotec.qixiuwang.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotec.qixiuwang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ImageFileListAdapter extends BaseAdapter{
	String info_path=null;
	String info_files=null;
	private Activity context;
	private int imagefilelistItem;
	private List<String> path_list;
	private List<String> files_list;
	Bitmap resizedBitmap =null;
	
	/**
	 * path_str and files_str must have matching lengths, because getCount uses path_str while
	 * getView reads files_str at the same index.
	 */
	public ImageFileListAdapter(SelectFileActivity context,
			int imagefilelistItem, List<String> path_str, List<String> files_str) {
		this.context=context;
		this.imagefilelistItem=imagefilelistItem;
		path_list=path_str;
		files_list=files_str;
		System.out.println("adapter構造函數");
	}
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View itemview=context.getLayoutInflater().inflate(R.layout.imagefilelist_item,null);
		info_path=path_list.get(position);
		info_files=files_list.get(position);
		System.out.println(info_path+"*************");
		
		TextView files_name_txt=(TextView) itemview.findViewById(R.id.pic_name_item);
		ImageView files_img_ico=(ImageView) itemview.findViewById(R.id.pic_show_item);
		files_name_txt.setText(info_files);
		files_img_ico.setImageBitmap(scalBit());
		
		// The row's image view now shows the scaled bitmap, so only the reference is dropped.
		resizedBitmap=null;
		return itemview;
	}
    @Override
	public int getCount() {
		return path_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the file path at that position, not a row object.
		return path_list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * For widths above 320, scales to exactly 320x240 whatever the aspect ratio: 640x480 gives
	 * factors 0.5 and 0.5, while 1280x480 gives 0.25 and 0.5. A width of 320 or less takes the
	 * else branch.
	 */
	public Bitmap scalBit(){
		Bitmap b=BitmapFactory.decodeFile(info_path);
		int width=b.getWidth();
		System.out.println("图片宽度："+width);
		int height=b.getHeight();
	    if(width>320){
	    	int newWidth=320; 
	    	int newHeight=240;
	    	//计算缩放比例
	    	float scaleWidth=(float)newWidth/width;
	    	System.out.println("图片宽度："+scaleWidth);
	    	float scaleHeight=(float)newHeight/height;
	    	//取得想要缩放的matrix参数
	    	Matrix matrix=new Matrix();
	    	matrix.postScale(scaleWidth, scaleHeight);
	    	//得到新的图片
	    	resizedBitmap=Bitmap.createBitmap(b, 0,0,width,height,matrix,true);
	    	//把照片保存下来
	    	File jpgFile = new File(info_path);
			// Overwrites the original file with PNG data of the scaled bitmap, so on later calls
			// that file is 320 wide and takes the else branch.
			try {
				   FileOutputStream out =new FileOutputStream(jpgFile);
				   // The stream is flushed only when compress reports success, and closed either way.
				   if(resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){
					   out.flush();
				   }
				   out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	    	return resizedBitmap;
	     }else{
	    	 // Decodes the file a second time and returns that bitmap unscaled.
	    	 return BitmapFactory.decodeFile(info_path);
	     }	
	}

}
