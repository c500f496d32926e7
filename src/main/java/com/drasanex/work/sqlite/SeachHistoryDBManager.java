/*
 * Opens browseList.db at version 1 for the jobSearch search history table, leaving table creation
 * to the service that uses it.
 */
package com.drasanex.work.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SeachHistoryDBManager extends SQLiteOpenHelper
{

	private final static String name = "browseList.db";
	private final static int version = 1;

	public SeachHistoryDBManager(Context context) {
		super(context, name, null, version);

	}

	public void onCreate(SQLiteDatabase db) {
		// 表由 SerchHistoryBaseService.createTable 创建
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// After the drop, onCreate adds nothing, so jobSearch stays absent until createTable runs
		// again.
		db.execSQL("drop table if exists jobSearch");  
        onCreate(db);  

	}
}
