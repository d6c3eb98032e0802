/*
 * Binds a list of CommentItem objects to a list widget. For each position it inflates one row from
 * the layout id given to the constructor and fills the author, content and date text views from
 * the item at that position. The count, the item and the id all read the same list, so a row's id
 * is simply its position.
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

//评论页面的listview样式
public class CommentAdapter extends BaseAdapter {

	private Activity context; //BaseAdapter需要绑定Activity
	private List<CommentItem> shopitem; //需要绑定集合
	private int comment_activity_newitem; //每一条item的样式id
	
	public CommentAdapter(Activity context,List<CommentItem> shopitem,
			int comment_activity_newitem) { //传入三个参数：页面，集合，id
		super();
		this.context = context;
		this.shopitem = shopitem;
		this.comment_activity_newitem = comment_activity_newitem;
	}

	@Override
	public int getCount() { //定义数量
		// The list is read directly rather than copied, so items added to the shared list later
		// are counted on the next call; a null list throws here.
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
			//定义布局填充
		LayoutInflater inflater = context.getLayoutInflater(); 
		// The null parent means the row gets no layout params from the list. The layout must
		// contain the three text views looked up below, otherwise findViewById returns null and
		// setText throws.
		View view = inflater.inflate(comment_activity_newitem,null); //每次都新建item视图，不复用convertView
		
		TextView tv_comment_newauthor = (TextView)view.findViewById(R.id.tv_comment_newauthor);
		TextView tv_comment_newcontent = (TextView)view.findViewById(R.id.tv_comment_newcontent);
		TextView tv_comment_newdate = (TextView)view.findViewById(R.id.tv_comment_newdate);
		
		String author = shopitem.get(position).getAnsAuthor();
		String content = shopitem.get(position).getAnsContent();
		String date = shopitem.get(position).getDatetime();
		
		tv_comment_newauthor.setText(author);
		tv_comment_newcontent.setText(content);
		tv_comment_newdate.setText(date);
		
		return view;
	}

}
