/*
 * Stores and reads saved guides in the glxq table, with one row per guide per saving user and each
 * column holding a text copy of a GlModel field. Every method opens the database through its own
 * DBOpenHelper, runs one statement and closes it again, so no connection stays open between calls.
 * insert does not check for an existing raiders_id; find answers that question separately.
 */
package com.dalvilix.youshuo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvilix.youshuo.model.GlModel;

import java.util.ArrayList;

/**
 * 攻略表Dao
 */
public class GlDao {
	private DBOpenHelper helper;
	/**
	 * Every method reassigns this and closes it before returning, so it points at an open database
	 * only during a call.
	 */
	private SQLiteDatabase db;
	/**
	 * The two select methods share this field. selectList overwrites it for each row, and
	 * selectGlDetails first resets it to null, so after a call it only holds the last model built.
	 */
	private GlModel glModel;
	
	public GlDao(Context context) {
		helper = new DBOpenHelper(context);
	}
	
	/**
	 * 操作攻略表：userid,raiders_id,user_id,spots_id,raiders_title,user_pic,usernc,glpic,create_date,cname,browse_num,collection_num,share_num,download_num,evaluation_num,raiders_consumption,raiders_summary,spots_name,days
	 * @param userId 用户id
	 * @param model 攻略model
	 */
	public void insert(String userId,GlModel model){
		if(model != null){
			db = helper.getWritableDatabase();
			// The 19 placeholders follow the 19 columns in order, with userId first and the
			// model's fields after it.
			String sql = "INSERT INTO glxq(userid,raiders_id,user_id,spots_id,raiders_title,user_pic,usernc,glpic,create_date,cname,browse_num,collection_num,share_num,download_num,evaluation_num,raiders_consumption,raiders_summary,spots_name,days)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
			Log.d("DistanceInfoDao", sql);
			// For object values, String.valueOf turns null into the text "null", so a missing
			// field is stored as that text and not as SQL NULL.
			db.execSQL(sql, new Object[]{String.valueOf(userId),
				String.valueOf(model.getRaiders_id()), String.valueOf(model.getUser_id()), String.valueOf(model.getSpots_id()),
				String.valueOf(model.getRaiders_title()), String.valueOf(model.getUser_pic()), String.valueOf(model.getUsernc()), String.valueOf(model.getGlpic()),
				String.valueOf(model.getCreate_date()), String.valueOf(model.getCname()), String.valueOf(model.getBrowse_num()),
				String.valueOf(model.getCollection_num()), String.valueOf(model.getShare_num()), String.valueOf(model.getDownload_num()),
				String.valueOf(model.getEvaluation_num()), String.valueOf(model.getRaiders_consumption()), String.valueOf(model.getRaiders_summary()),
				String.valueOf(model.getSpots_name()), String.valueOf(model.getDays())});
			db.close();
		}
	}
	
	/**
	 * 查询指定用户的攻略列表
	 */
	public ArrayList<GlModel> selectList(String userId){
		ArrayList<GlModel> list = new ArrayList<GlModel>();
		db = helper.getReadableDatabase();
		//查询指定用户的历史数据 从glxq表中
		Cursor cursor = db.rawQuery("SELECT * from glxq WHERE userid = ?", new String[]{String.valueOf(userId)});
		
		// On a fresh cursor, moveToNext moves to the first row, so the loop visits each row
		// exactly once and stops after the last one.
		while (cursor.moveToNext()) {
			glModel = new GlModel();
			glModel.setRaiders_id(cursor.getString(cursor.getColumnIndex("raiders_id")));
			glModel.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			glModel.setSpots_id(cursor.getString(cursor.getColumnIndex("spots_id")));
			glModel.setRaiders_title(cursor.getString(cursor.getColumnIndex("raiders_title")));
			glModel.setUser_pic(cursor.getString(cursor.getColumnIndex("user_pic")));
			glModel.setUsernc(cursor.getString(cursor.getColumnIndex("usernc")));
			glModel.setGlpic(cursor.getString(cursor.getColumnIndex("glpic")));
			glModel.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
			glModel.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			glModel.setBrowse_num(cursor.getString(cursor.getColumnIndex("browse_num")));
			glModel.setCollection_num(cursor.getString(cursor.getColumnIndex("collection_num")));
			glModel.setShare_num(cursor.getString(cursor.getColumnIndex("share_num")));
			glModel.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
			glModel.setEvaluation_num(cursor.getString(cursor.getColumnIndex("evaluation_num")));
			glModel.setRaiders_consumption(cursor.getString(cursor.getColumnIndex("raiders_consumption")));
			glModel.setRaiders_summary(cursor.getString(cursor.getColumnIndex("raiders_summary")));
			glModel.setSpots_name(cursor.getString(cursor.getColumnIndex("spots_name")));
			glModel.setDays(cursor.getString(cursor.getColumnIndex("days")));
			list.add(glModel);
		}
		cursor.close();
		db.close();
		
		return list;
	}
	
	/**
	 * 查询攻略详情
	 */
	public GlModel selectGlDetails(String raiders_id){
		// This reset makes a raiders_id with no stored row return null, instead of the model left
		// over from an earlier call.
		glModel = null;
		db = helper.getReadableDatabase();
		//按攻略id查询 从glxq表中
		Cursor cursor = db.rawQuery("SELECT * from glxq WHERE raiders_id = ?", new String[]{raiders_id});
		
		// When several users have saved the same guide, several rows match and only the first one
		// is read.
		if (cursor.moveToFirst()) {
			glModel = new GlModel();
			glModel.setRaiders_id(cursor.getString(cursor.getColumnIndex("raiders_id")));
			glModel.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			glModel.setSpots_id(cursor.getString(cursor.getColumnIndex("spots_id")));
			glModel.setRaiders_title(cursor.getString(cursor.getColumnIndex("raiders_title")));
			glModel.setUser_pic(cursor.getString(cursor.getColumnIndex("user_pic")));
			glModel.setUsernc(cursor.getString(cursor.getColumnIndex("usernc")));
			glModel.setGlpic(cursor.getString(cursor.getColumnIndex("glpic")));
			glModel.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
			glModel.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			glModel.setBrowse_num(cursor.getString(cursor.getColumnIndex("browse_num")));
			glModel.setCollection_num(cursor.getString(cursor.getColumnIndex("collection_num")));
			glModel.setShare_num(cursor.getString(cursor.getColumnIndex("share_num")));
			glModel.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
			glModel.setEvaluation_num(cursor.getString(cursor.getColumnIndex("evaluation_num")));
			glModel.setRaiders_consumption(cursor.getString(cursor.getColumnIndex("raiders_consumption")));
			glModel.setRaiders_summary(cursor.getString(cursor.getColumnIndex("raiders_summary")));
			glModel.setSpots_name(cursor.getString(cursor.getColumnIndex("spots_name")));
			glModel.setDays(cursor.getString(cursor.getColumnIndex("days")));
		}
		cursor.close();
		db.close();
		
		return glModel;
	}
	
	public void updatePing(String raiders_id,String ping){
		db = helper.getReadableDatabase();
		//更新攻略的评论数
		String sql = "update glxq set evaluation_num = ? where raiders_id = ?";
		// Writes the given text into evaluation_num for every row with this raiders_id, whichever
		// user saved it.
		db.execSQL(sql, new Object[]{ping, raiders_id});
		db.close();
	}
	
	public void updateShou(String raiders_id,String shou){
		db = helper.getReadableDatabase();
		//更新攻略的收藏数
		String sql = "update glxq set collection_num = ? where raiders_id = ?";
		// As with updatePing, every row with this raiders_id gets the new collection_num, across
		// all users.
		db.execSQL(sql, new Object[]{shou, raiders_id});
		db.close();
	}
	
	/**
	 * 查询攻略id是否存在
	 */
	public boolean find(String num){
		db = helper.getReadableDatabase();
		//查询数据库中是否已保存该攻略
		String sql = "select raiders_id from glxq where raiders_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{num});
		boolean result ;
		// moveToNext is true only when the query matched at least one row, so the result means
		// that some row holds this raiders_id.
		if (cursor.moveToNext()) {
			result =  true;
		} else {
			result =  false;
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 查询userid是否存在
	 */
	public boolean findUser(String num){
		db = helper.getReadableDatabase();
		//查询数据库中是否有该用户的攻略
		String sql = "select userid from glxq where userid = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{num});
		boolean result ;
		// True as soon as one glxq row has this userid, no matter how many guides that user saved.
		if (cursor.moveToNext()) {
			result =  true;
		} else {
			result =  false;
		}
		cursor.close();
		db.close();
		return result;
	}
	
	public void del(String id){
		// A null id skips the delete. Otherwise every row with this raiders_id is removed, for all
		// users.
		if(id !=null){
			db = helper.getWritableDatabase();
			String sql = "delete from glxq where raiders_id = ?";
			Log.d("DistanceInfoDao", sql);
			db.execSQL(sql, new Object[]{id});
			db.close();
		}
	}
}
