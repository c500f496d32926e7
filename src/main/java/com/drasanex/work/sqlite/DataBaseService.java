/*
 * Stores and reads search words in the serchList table through a DBManager made per instance.
 * insertData appends a row, selectTable turns up to three distinct words into Job_Search_History
 * objects, deleteTable empties a named table, and close releases the database. Each call reaches
 * the database through getWritableDatabase, which opens it and creates the table on first use.
 */
package com.drasanex.work.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.drasanex.work.bean.Job_Search_History;

import java.util.ArrayList;
import java.util.List;

public class DataBaseService {

	private DBManager dbManager;

	public DataBaseService(Context context) 
	{
		dbManager = new DBManager(context);

	}
	
	/**
	 * 插入数据
	 */
	public void insertData(String content) {

		// searchId is left out, so SQLite assigns the next integer key; the word is bound to the
		// placeholder rather than joined into the SQL text.
		String sql = "Insert into serchList(searchWord) values(?)";
		this.dbManager.getWritableDatabase().execSQL(sql, new Object[] { content });
	}
	
	/**
	 * 创建表
	 */
	public void createTable() {
		String sql = "create  table if not exists serchList"
				+ "(searchId INTEGER PRIMARY KEY,"
				+ "searchWord Varchar)";
		this.dbManager.getWritableDatabase().execSQL(sql);
	}

	/**
	 * 查询表中最多3条不重复的搜索词
	 */
	public List<Job_Search_History> selectTable() {

		// With no ORDER BY, the query does not fix which three words come back.
		String sql = "select distinct searchWord from serchList limit 3";
		List<Job_Search_History>  result = new ArrayList<Job_Search_History>();
		Cursor cursor = this.dbManager.getWritableDatabase().rawQuery(
				sql, null);
		if (cursor != null)
		{
			while (cursor.moveToNext()) 
			{
				
				Job_Search_History js = new Job_Search_History();
				js.setKeyword(cursor.getString(cursor
						.getColumnIndex("searchWord")));
				result.add(js);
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
