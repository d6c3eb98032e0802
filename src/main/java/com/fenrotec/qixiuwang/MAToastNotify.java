/*
 * Shows a long Toast after wrapping its default view inside a new vertical LinearLayout.
 */
package com.fenrotec.qixiuwang;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 自定义Toast提示类库
 * 
 */
public class MAToastNotify{
	
	/**
	 * 弹出Toast信息
	 * 
	 * @param strMsg 提示文本
	 */
	public static void ToastNotify(Context context, String strMsg) 
	{
		//显示Toast信息  
		Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_LONG);  
	
		// 取出Toast的视图
		View textView = toast.getView(); 
	
		// The toast's own view becomes the layout's only child, so the text appears as usual
		// inside the added container.
		LinearLayout lay =new LinearLayout(context);  
	
		// 将布局设为vertical(垂直) 
	
		lay.setOrientation(LinearLayout.VERTICAL); 
	
		// 向线性布局添加Toast原有视图 
	
		lay.addView(textView); 
	
		// 将自定义的发布Toast视图 
	
		toast.setView(lay);  
	
		toast.show(); 
		
	}
	}
