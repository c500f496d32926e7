/*
 * Keeps search words in the jobSearch table of browseList.db through a SeachHistoryDBManager.
 * Because that helper never creates the table, createTable must run before insertData or
 * selectTable on a new or upgraded database. selectTable returns every distinct word as plain
 * strings, deleteTable empties a named table, and close releases the database.
 */
package com.drasanex.work.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SerchHistoryBaseService
{

	SeachHistoryDBManager dbManager;

	public SerchHistoryBaseService(Context context) 
	{
		dbManager = new SeachHistoryDBManager(context);
	}

	/**
	 * 插入数据
	 */
	public void insertData(String content) {

		String sql = "Insert into jobSearch(searchword) values(?)";
		this.dbManager.getWritableDatabase().execSQL(sql, new Object[] { content });
	}
	
	/**
	 * 创建表
	 */
	public void createTable() {
		String sql = "create  table if not exists jobSearch"
				+ "(searchId INTEGER PRIMARY KEY,"
				+ "searchword Varchar)";
		this.dbManager.getWritableDatabase().execSQL(sql);
	}

	/**
	 * 查询表中所有不重复的搜索词
	 */
	public List<String> selectTable() {

		// DISTINCT collapses repeats, so a word inserted twice still comes back as one string.
		String sql = "select distinct searchword from jobSearch";
		List<String>  result = new ArrayList<String>();
		Cursor cursor = this.dbManager.getWritableDatabase().rawQuery(
				sql, null);
		if (cursor != null)
		{
			while (cursor.moveToNext()) 
			{
				String s = cursor.getString(cursor.getColumnIndex("searchword")); 
				result.add(s);
			}
			cursor.close();  
		}
		
		
		return result;
	}

	/**
	 * 删除表数据
	 */
	public void deleteTable(String tableName) {

		String sql = "delete from " + tableName;
		this.dbManager.getWritableDatabase().execSQL(sql);
	}

	public void close() {

		this.dbManager.close();

	}

}
