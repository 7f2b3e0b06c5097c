/*
 * Creates and versions the local SQLite database ysgl.db, which holds three tables: glxq for saved
 * guides, xzjd for downloaded spot commentary, and jdyy for the audio items of each commentary.
 * Each DAO in this package builds its own instance and opens the database through it. Android
 * calls onCreate when the file does not exist yet, and calls onUpgrade when the stored version is
 * lower than VERSION.
 */
package com.dalvilix.youshuo.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "ysgl.db";

	/**
	 * Raising this number makes Android run onUpgrade on existing installs, and that upgrade only
	 * rebuilds xzjd.
	 */
	private static final int VERSION = 3;//版本号
	
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建攻略表
		String glxq = "CREATE TABLE IF NOT EXISTS glxq(id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,raiders_id TEXT,user_id TEXT,spots_id TEXT,raiders_title TEXT,user_pic TEXT,usernc TEXT,glpic TEXT,create_date TEXT,cname TEXT,browse_num TEXT,collection_num TEXT,share_num TEXT,download_num TEXT,evaluation_num TEXT,raiders_consumption TEXT,raiders_summary TEXT,spots_name TEXT,days TEXT)";
		db.execSQL(glxq);
		//创建讲解表
		String jdxq = "CREATE TABLE IF NOT EXISTS xzjd(id INTEGER PRIMARY KEY AUTOINCREMENT,jdid TEXT,userid TEXT,jdname TEXT,address TEXT,picpath TEXT,sharenum TEXT,wangnum TEXT,status TEXT)";
		db.execSQL(jdxq);
		//创建讲解语音表
		String yyzl = "CREATE TABLE IF NOT EXISTS jdyy(id INTEGER PRIMARY KEY AUTOINCREMENT,jdid TEXT,userid TEXT,num TEXT,interpreta_id TEXT,interpreta_path TEXT,remarks TEXT,longitude TEXT,latitude TEXT,interpreta_name TEXT,spots_id TEXT)";
		db.execSQL(yyzl);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The rename, create, copy and drop run in one transaction. If any of them throws, the
			// exception is only printed, and endTransaction without setTransactionSuccessful rolls
			// all four back, so the old xzjd stays as it was.
			db.beginTransaction();	
			// 改变表名
			String alterSql = "ALTER TABLE xzjd RENAME TO xzjd_temp";	
			db.execSQL(alterSql);
		
			//创建新表
			String jdxq = "CREATE TABLE IF NOT EXISTS xzjd(id INTEGER PRIMARY KEY AUTOINCREMENT,jdid TEXT,userid TEXT,jdname TEXT,address TEXT,picpath TEXT,sharenum TEXT,wangnum TEXT,status TEXT)";
			db.execSQL(jdxq);
			// 导入数据
			String sql = "INSERT INTO xzjd (jdid ,userid,jdname,address,picpath,sharenum,wangnum) SELECT jdid ,userid,jdname,address,picpath,sharenum,wangnum from xzjd_temp";
			db.execSQL(sql);
			// 删除旧的表
			sql = "DROP TABLE IF EXISTS xzjd_temp";
			db.execSQL(sql);
			
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}

}
