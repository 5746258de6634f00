/*
 * Stores calculation history rows of mark, left, right and result, all as text, in one SQLite
 * table and reads them back as HistoryData. Each public method opens the database, does one
 * operation and closes it in a finally block. Exceptions are caught inside, so callers get a
 * default instead: false, 0, null or an empty list. getDataNum and getData let a caller read rows
 * one at a time by position, while getAllData loads every row at once.
 */
package com.mirivik.fukumoto.HistoryCalcPay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DBFILE_NAME = "history_calc_db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which discards all stored
	 * history.
	 */
	private static final int DBFILE_VERSION = 1;
	
	private static final String TABLE_HITSORY = "history";
	private static final String COLUMN_NAME_MARK = "mark";
	private static final String COLUMN_NAME_LEFT = "left";
	private static final String COLUMN_NAME_RIGHT = "right";
	private static final String COLUMN_NAME_RESULT = "result";
	
	private static final String CREATE_TABLE_HISTORY =
		"create table "
		+ TABLE_HITSORY
		+ " ("
		+ COLUMN_NAME_MARK
		+ " text,"
		+ COLUMN_NAME_LEFT
		+ " text,"
		+ COLUMN_NAME_RIGHT
		+ " text,"
		+ COLUMN_NAME_RESULT
		+ " text"
		+ ");";
		
	private static final String SQL_SELECT_DATA_ALL =
		"select * "
		+ " from "
		+ TABLE_HITSORY
		+ ";";
	
	private static final String SQL_DELETE_DATA_ALL =
		"delete "
		+ " from "
		+ TABLE_HITSORY
		+ ";";
	
	
	public DatabaseHelper(Context context) {
		super(context, DBFILE_NAME, null, DBFILE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, CREATE_TABLE_HISTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop result is ignored, so if the table is missing the create still runs.
		dropTable(db, TABLE_HITSORY);
		createTable(db, CREATE_TABLE_HISTORY);
	}
	
	/**
	 * Returns whether execSQL succeeded; onCreate and onUpgrade ignore the value.
	 */
	private boolean createTable(SQLiteDatabase db, String sql) {
		boolean result = false;
		try{
			db.execSQL(sql);
			result = true;
		}catch(Exception ex){
		}
		return result;
	}
	
	private boolean dropTable(SQLiteDatabase db, String tableName) {
		boolean result = false;
		try{
			String sql = "drop table " + tableName + ";";
			db.execSQL(sql);
			result = true;
		}catch(Exception ex){
		}
		return result;
	}
	
	public boolean addHistory(HistoryData inputData) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// endTransaction in the inner finally commits only if setTransactionSuccessful was
			// reached, and it runs before the outer finally closes the database.
			db.beginTransaction();
			try{
				//insert
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_MARK, inputData.getMarkString());
				values.put(COLUMN_NAME_LEFT, inputData.getNumberString(HistoryData.VALUE.LEFT));
				values.put(COLUMN_NAME_RIGHT, inputData.getNumberString(HistoryData.VALUE.RIGHT));
				values.put(COLUMN_NAME_RESULT, inputData.getNumberString(HistoryData.VALUE.RESULT));
				db.insert(TABLE_HITSORY, null, values);
				db.setTransactionSuccessful();
				result = true;
			}catch(Exception ex){
				ex.fillInStackTrace();
			}finally{
				db.endTransaction();
			}
		}catch(Exception ex){
			ex.fillInStackTrace();
		}finally{
			if(db != null) {
				db.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Counts the rows by running the select-all query and reading the cursor's count.
	 */
	public int getDataNum() {
		int result = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(SQL_SELECT_DATA_ALL, null);
			result = cursor.getCount();
		}catch(Exception ex){
			ex.fillInStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		
		return result;
	}
	
	public HistoryData getData(int id) {
		HistoryData result = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.getReadableDatabase();
			
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select * ");
			sbSql.append(" from ");
			sbSql.append(TABLE_HITSORY);
			// The id is used as an offset into the rows in the order the query returns them, not
			// as a key. For example, id 0 gives the first row and id 2 the third.
			sbSql.append(" limit 1");
			sbSql.append(" offset ");
			sbSql.append(id);
			sbSql.append(";");
						
			String sql = sbSql.toString();
			cursor = db.rawQuery(sql, null);
			// An offset at or past the row count gives an empty cursor, so the method returns
			// null.
			if(cursor.moveToFirst()){
				int nColumn;
				
				nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_MARK);
				String mark = cursor.getString(nColumn);

				nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_LEFT);
				String left = cursor.getString(nColumn);
				
				nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_RIGHT);
				String right = cursor.getString(nColumn);
				
				nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_RESULT);
				String reult = cursor.getString(nColumn);
				
				result = new HistoryData(mark, left, right, reult);
			}
		}catch(Exception ex){
			ex.fillInStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		
		return result;
	}
	
	public ArrayList<HistoryData> getAllData() {
		ArrayList<HistoryData> dataList = new ArrayList<HistoryData>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(SQL_SELECT_DATA_ALL, null);
			// For an empty table moveToFirst is false and the empty list is returned.
			if(cursor.moveToFirst()){
				do {
					int nColumn;
					
					nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_MARK);
					String mark = cursor.getString(nColumn);

					nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_LEFT);
					String left = cursor.getString(nColumn);
					
					nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_RIGHT);
					String right = cursor.getString(nColumn);
					
					nColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME_RESULT);
					String reult = cursor.getString(nColumn);
					
					HistoryData data = new HistoryData(mark, left, right, reult);
					dataList.add(data);
				}while(cursor.moveToNext());
			}
		}catch(Exception ex){
			ex.fillInStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		
		return dataList;
	}
	
	public void deleteAllData() {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			db.beginTransaction();
			try{
				// Every history row is deleted inside a transaction; failures are swallowed and
				// nothing reports them.
				db.execSQL(SQL_DELETE_DATA_ALL);
				db.setTransactionSuccessful();
			}catch(Exception ex){
				ex.fillInStackTrace();
			}finally{
				db.endTransaction();
			}
		}catch(Exception ex){
			ex.fillInStackTrace();
		}finally{
			if(db != null) {
				db.close();
			}
		}
	}
	
}
