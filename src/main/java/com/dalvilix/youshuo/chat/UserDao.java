/*
 * Keeps the chat contact list in a local SQLite table. saveContactList replaces all rows in one
 * transaction, and getContactList reads them back into a map keyed by username. Both open the
 * database through the shared helper and close it before returning.
 */
package com.dalvilix.youshuo.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人表Dao（库 chat_user.db，表 uers）
 */
public class UserDao {
	private static final String TABLE_NAME = "uers";
	private DbOpenHelper helper;

	public UserDao(Context context) {
		helper = new DbOpenHelper(context);
	}

	/**
	 * 保存联系人列表（先清空原有的）
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete runs inside the same transaction, so a failed insert rolls back to the
			// old list instead of leaving the table empty.
			db.execSQL("DELETE FROM " + TABLE_NAME);
			for (User user : contactList) {
				// Because username is the primary key, a duplicate username in the list replaces
				// the earlier row, so the last one wins.
				db.execSQL("INSERT OR REPLACE INTO " + TABLE_NAME + "(username,nick,header) VALUES(?,?,?)",
						new Object[] { user.getUsername(), user.getNick(), user.getHeader() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 获取联系人，key为username
	 */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT username,nick,header FROM " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			User user = new User(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setHeader(cursor.getString(2));
			// An empty table gives an empty map, not null.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		db.close();
		return users;
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		private static final String DB_NAME = "chat_user.db";
		private static final int VERSION = 1;

		public DbOpenHelper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(username TEXT PRIMARY KEY,nick TEXT,header TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
