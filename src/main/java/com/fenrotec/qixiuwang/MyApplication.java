/*
 * Application object that keeps a static reference to itself and a list of every activity that
 * called addActivity, so exitList can finish them all at once and empty the list.
 */
package com.fenrotec.qixiuwang;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * MyApplication.java : 应用程序对象，保存打开过的界面，便于一次全部退出
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until the application's onCreate has run.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	//添加界面到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//结束容器中所有的界面
	public void exitList() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
