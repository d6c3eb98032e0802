/*
 * Pull-to-refresh container: a header view is inserted as the first child with a negative top
 * margin equal to its height, which hides it above the list. onInterceptTouchEvent records where
 * the press started and claims the gesture once the finger moves down while the list is scrolled
 * to its top. onTouchEvent then moves the header by half the drag distance. Releasing after
 * pulling far enough calls the listener, which must later call finishRefresh to hide the header
 * again.
 */
package com.fenrotec.qixiuwang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RefreshableView.java : 下拉刷新容器，列表在顶部时下拉出现提示头，松开后通知监听者
 */
public class RefreshableView extends LinearLayout {
	private View refreshView;
	private TextView refreshHint;
	private TextView refreshTime;
	private int headerHeight;
	private float downY;
	private RefreshListener refreshListener;

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
		refreshHint = (TextView) refreshView.findViewById(R.id.refresh_hint);
		refreshTime = (TextView) refreshView.findViewById(R.id.refresh_time);
		// The header is 60 dp converted to pixels; for example, at density 2.0 it is 120 px tall
		// and starts with topMargin -120.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		// Index 0 puts the header above the content, so the scrolling list must be the second
		// child, which listAtTop reads as child 1.
		addView(refreshView, 0, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	//刷新结束，收起提示头
	public void finishRefresh() {
		setHeaderMargin(-headerHeight);
		refreshHint.setText(R.string.refresh_down_text);
		refreshTime.setText("最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	//列表已在顶部且向下拉时接管触摸
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return ev.getY() > downY && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header follows half the finger travel: with a 120 px header, a 300 px drag gives 150
		// - 120 = 30, which is not negative, so releasing refreshes; a 200 px drag gives -20, so
		// the header springs back.
		int margin = (int) (ev.getY() - downY) / 2 - headerHeight;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The clamp keeps a drag back upward from pushing the header higher than its hidden
			// resting position.
			setHeaderMargin(Math.max(margin, -headerHeight));
			refreshHint.setText(margin >= 0 ? R.string.refresh_release_text : R.string.refresh_down_text);
			return true;
		case MotionEvent.ACTION_UP:
			// With no listener registered, even a full pull simply snaps the header back.
			if (margin >= 0 && refreshListener != null) {
				setHeaderMargin(0);
				refreshHint.setText("正在刷新...");
				refreshListener.onRefresh(this);
			} else {
				setHeaderMargin(-headerHeight);
			}
			return true;
		}
		return true;
	}

	private boolean listAtTop() {
		AbsListView list = (AbsListView) getChildAt(1);
		// An empty list counts as at the top; otherwise the first visible row must be position 0
		// and its top must not sit above the list's top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		lp.topMargin = margin;
		refreshView.setLayoutParams(lp);
	}
}
