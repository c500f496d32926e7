/*
 * Opens the serchList.db SQLite database at schema version 1 and defines its one serchList table
 * of an integer key and a search word.
 */
package com.drasanex.work.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {

	private final static String name = "serchList.db";
	private final static int version = 1;

	public DBManager(Context context) {
		// A null cursor factory gives default cursors; raising version above 1 makes onUpgrade run
		// on existing databases.
		super(context, name, null, version);

	}

	public void onCreate(SQLiteDatabase db) {
		String sql = "create  table if not exists serchList"
				+ "(searchId INTEGER PRIMARY KEY,"
				+ "searchWord Varchar)";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Dropping before recreating discards every stored word on upgrade, so the table starts
		// empty.
		db.execSQL("drop table if exists serchList");  
        onCreate(db);  

	}
}
