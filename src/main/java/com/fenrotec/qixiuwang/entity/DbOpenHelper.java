/*
 * SQLite helper fixed at schema version 1 whose table name is chosen per instance, so several
 * helpers can share one database file with one table each. onCreate and onUpgrade do nothing, and
 * the six text columns are created when the database is opened.
 */
package com.fenrotec.qixiuwang.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 维修商列表的缓存：每类一张表，同在一个数据库文件里
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private String tableName;

	public DbOpenHelper(Context context, String dbName, String tableName) {
		super(context, dbName, null, 1);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	//数据库文件可能是别的类先建的，所以每次打开都确认本类的表存在
	@Override
	public void onOpen(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tableName
				+ " (tit text, content text, logtxt text, imgtxt text, wangzhi text, address text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
