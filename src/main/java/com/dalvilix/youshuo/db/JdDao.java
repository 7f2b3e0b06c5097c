/*
 * Keeps downloaded spot commentary: one xzjd row for each spot download, and jdyy rows for its
 * audio items, both keyed by the spot id in jdid. Like the guide DAO, each method opens the
 * database, runs its statement and closes it. del ties the pieces together. It reads a spot's
 * audio rows and deletes each one, posting that row's file name to the handler, and then removes
 * the xzjd row. The handler later deletes the matching file from external storage, on the thread
 * that built the DAO.
 */
package com.dalvilix.youshuo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvilix.youshuo.model.XzJdModel;
import com.dalvilix.youshuo.model.YuYinModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载讲解表Dao
 */
public class JdDao {
	private DBOpenHelper helper;
	/**
	 * Every method reassigns this and closes it. Methods that call one another, as del does, each
	 * open and close it in turn.
	 */
	private SQLiteDatabase db;
	
	public JdDao(Context context) {
		helper = new DBOpenHelper(context);
	}
	
	/**
	 * 操作讲解表：jdid,userid,jdname,address,picpath,sharenum,wangnum,status
	 */
	public void insert(String jdId,String userid,String jdname,String address,String picpath,String sharenum,String wangnum,List<YuYinModel> yyArry,String status){
			db = helper.getWritableDatabase();
			String sql = "INSERT INTO xzjd(jdid,userid,jdname,address,picpath,sharenum,wangnum,status)"
				+ " VALUES(?,?,?,?,?,?,?,?)";
			Log.d("DistanceInfoDao", sql);
			// Object values that are null are stored as the text "null". status is stored as
			// given, and UpdateJdstatus later sets it to '1'.
			db.execSQL(sql, new Object[]{String.valueOf(jdId), String.valueOf(userid), String.valueOf(jdname),
				String.valueOf(address), String.valueOf(picpath), String.valueOf(sharenum), String.valueOf(wangnum), String.valueOf(status)});
			db.close();
	}
	
	/**
	 * 保存单个讲解数据
	 * @param yuYinModel
	 */
	public void insertSim(YuYinModel yuYinModel,String userid){
		db = helper.getWritableDatabase();
		String sql = "INSERT INTO jdyy(jdid,userid,num,interpreta_id,interpreta_path,remarks,longitude,latitude,interpreta_name,spots_id)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?)";
			Log.d("DistanceInfoDao", sql);
			// The model's spots id fills both jdid and spots_id. As a result, selectYuYin and
			// findYyCunZai, which match on jdid, find these rows by the spot id.
			db.execSQL(sql, new Object[]{String.valueOf(yuYinModel.getSpots_id()), String.valueOf(userid), String.valueOf(yuYinModel.getNum()), String.valueOf(yuYinModel.getInterpreta_id()),
				String.valueOf(yuYinModel.getInterpreta_path()), String.valueOf(yuYinModel.getRemarks()), String.valueOf(yuYinModel.getLongitude()), String.valueOf(yuYinModel.getLatitude()),
				String.valueOf(yuYinModel.getInterpreta_name()), String.valueOf(yuYinModel.getSpots_id())});
			db.close();
	}
	
	/**
	 * 查询指定用户下载的讲解
	 */
	public ArrayList<XzJdModel> selectList(String userId){
		// Returns an empty list, never null, when the user has no xzjd rows.
		ArrayList<XzJdModel> list = new ArrayList<XzJdModel>();
		db = helper.getReadableDatabase();
		//查询指定用户的历史数据 从xzjd表中
		Cursor cursor = db.rawQuery("SELECT * from xzjd WHERE userid = ?", new String[]{String.valueOf(userId)});
		
		while (cursor.moveToNext()) {
			XzJdModel xzJdModel = new XzJdModel();
			xzJdModel.setJdid(cursor.getString(cursor.getColumnIndex("jdid")));
			xzJdModel.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			xzJdModel.setJdname(cursor.getString(cursor.getColumnIndex("jdname")));
			xzJdModel.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			xzJdModel.setPicpath(cursor.getString(cursor.getColumnIndex("picpath")));
			xzJdModel.setSharenum(cursor.getString(cursor.getColumnIndex("sharenum")));
			xzJdModel.setWangnum(cursor.getString(cursor.getColumnIndex("wangnum")));
			xzJdModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			list.add(xzJdModel);
		}
		cursor.close();
		db.close();
		
		return list;
	}
	
	/**
	 * 查询讲解数据
	 * @param jdId 景点id
	 */
	public List<YuYinModel> selectYuYin(String jdId){
		// Returns an empty list when the spot has no audio rows. The userid and jdid columns are
		// not copied back into the model.
		List<YuYinModel> list = new ArrayList<YuYinModel>();
		db = helper.getReadableDatabase();
		//查询指定景点的讲解 从jdyy表中
		Cursor cursor = db.rawQuery("SELECT * from jdyy WHERE jdid = ?", new String[]{jdId});
		
		while (cursor.moveToNext()) {
			YuYinModel yinModel = new YuYinModel();
			yinModel.setNum(cursor.getString(cursor.getColumnIndex("num")));
			yinModel.setInterpreta_id(cursor.getString(cursor.getColumnIndex("interpreta_id")));
			yinModel.setInterpreta_path(cursor.getString(cursor.getColumnIndex("interpreta_path")));
			yinModel.setSpots_id(cursor.getString(cursor.getColumnIndex("spots_id")));
			yinModel.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
			yinModel.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			yinModel.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			yinModel.setInterpreta_name(cursor.getString(cursor.getColumnIndex("interpreta_name")));
			// Every model read here is marked with sype 1. This value is set in code and is not
			// read from any column.
			yinModel.setSype(1);
			
			list.add(yinModel);
		}
		cursor.close();
		db.close();
		
		return list;
	}
	
	/**
	 * 查询讲解id是否存在
	 */
	public boolean findJdCunZai(String jdId){
		db = helper.getReadableDatabase();
		//查询数据库中是否已下载该景点讲解
		String sql = "select jdid from xzjd where jdid = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{jdId});
		boolean result ;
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
	 * 更新讲解id的状态
	 * @param jdId
	 */
	public void UpdateJdstatus(String jdId){
		db = helper.getReadableDatabase();
		// Sets '1' in every xzjd row with this jdid, for every user.
		String sql = "update xzjd set status='1' where jdid = ?";
		Log.d("DistanceInfoDao", sql);
		db.execSQL(sql,new Object[]{jdId});
		db.close();
	}
	/**
	 * 查询景点是否有讲解语音
	 */
	public boolean findYyCunZai(String jdId){
		// True when at least one jdyy row was saved under this spot id.
		db = helper.getReadableDatabase();
		//查询jdyy表中有没有该景点的讲解
		String sql = "select jdid from jdyy where jdid = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{jdId});
		boolean result ;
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
	public boolean findJdUser(String userId){
		// True as soon as one xzjd row has this userid.
		db = helper.getReadableDatabase();
		//查询数据库中是否有该用户下载的讲解
		String sql = "select userid from xzjd where userid = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{userId});
		boolean result ;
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
	 * 查询讲解id是否存在
	 */
	public boolean findYy(String id){
		db = helper.getReadableDatabase();
		//查询jdyy表中有没有该讲解
		String sql = "select interpreta_id from jdyy where interpreta_id = ?";
		// Matches on interpreta_id, so this answers for one audio item, not for a whole spot.
		Cursor cursor = db.rawQuery(sql, new String[]{id});
		boolean result ;
		if (cursor.moveToNext()) {
			result =  true;
		} else {
			result =  false;
		}
		cursor.close();
		db.close();
		return result;
	}
	
	//删除下载的讲解及语音文件
	public void del(final String id){
		if(id !=null){
			//先查询jdyy表中所有讲解，并删除相关语音文件，再删除表中数据
			List<YuYinModel> list = new ArrayList<YuYinModel>();
			list = selectYuYin(id);
			if(list.size()!= 0){
				for (int i = 0; i < list.size(); i++) {
					String yyId = list.get(i).getInterpreta_id();
					// If the list holds one interpreta_id twice, the first pass deletes every row
					// with that id. The second pass then finds none and posts no second message.
					if(findYy(yyId)){//删除jdyy对应讲解
						//删除数据库中讲解，并通知删除sd卡里的语音文件
						delYuYin(yyId);
						
						String path = list.get(i).getInterpreta_path();
						// Keeps the text after the last slash, so "/x/kldy/music/a.mp3" gives
						// "a.mp3". A path with no slash gives -1 + 1 = 0, and the whole path is
						// kept.
						String docFileStr = path.substring(path.lastIndexOf("/") + 1);
						Message message = new Message();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("docFileStr", docFileStr);
						message.setData(bundle);
						// The message is only queued, so the file is deleted after del returns, on
						// the thread that the handler is bound to.
						handler.sendMessage(message);
					}
				}
			}
			//再删除xzjd表中讲解
			db = helper.getWritableDatabase();
			String sql = "delete from xzjd where jdid = ?";
			Log.d("DistanceInfoDao", sql);
			db.execSQL(sql, new Object[]{id});
			db.close();
		}
	}
	
	//删除讲解数据库中数据
	public void delYuYin(String id){
		if(id !=null){
			db = helper.getWritableDatabase();
			String sql = "delete from jdyy where interpreta_id = ?";
			Log.d("DistanceInfoDao", sql);
			db.execSQL(sql, new Object[]{id});
			db.close();
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * JdDao. Constructing the DAO on a thread without a Looper throws.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Only what 1 carries a file name. Any other code falls to default and does nothing.
			switch (msg.what) {
			case 1:
				String fileName = msg.getData().getString("docFileStr");
				// Only kldy/music on external storage is searched, and only if its kldy folder
				// exists. Every file there with exactly this name is deleted. A missing directory
				// makes listFiles return null, and then nothing happens.
				File mdir = new File(Environment.getExternalStorageDirectory(), "kldy");
				if (mdir.exists()) {
					File dir = new File(mdir, "music");
					File file[] = dir.listFiles();
					if (file != null && file.length >= 1) {
						for (int i = 0; i < file.length; i++) {
							if (file[i].getName().equals(fileName)) {
								file[i].delete();
							}
						}
					}
				}
				break;

			default:
				break;
			}

		}
	};
	
}
