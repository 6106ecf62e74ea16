/*
 * Stores login accounts in a one-table SQLite database. open must run before any query or change,
 * since db stays null until then, and close releases the helper's connection.
 */
package com.alvalor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts saved on the login screen: user name and password (empty when not remembered).
 */
public class AccountOptions {
	private static final String TABLE = "account";
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public AccountOptions(Context context) {
		helper = new SQLiteOpenHelper(context, "account.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// username is the primary key, so insertContact with a name already saved fails
				// the insert rather than adding a second row; updateContact is the way to change
				// that account's password.
				db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, pwd TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * All accounts in the order they were saved: column 0 the user name, column 1 the password.
	 */
	public Cursor getAllContacts() {
		// Sorting by rowid gives the order the rows were inserted, as SQLite numbers each new row
		// above the ones present.
		return db.query(TABLE, new String[] { "username", "pwd" }, null, null, null, null, "rowid");
	}

	public void insertContact(String username, String pwd) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("pwd", pwd);
		db.insert(TABLE, null, values);
	}

	public void updateContact(String username, String pwd) {
		ContentValues values = new ContentValues();
		values.put("pwd", pwd);
		db.update(TABLE, values, "username = ?", new String[] { username });
	}

	public void deleteContact(String username) {
		db.delete(TABLE, "username = ?", new String[] { username });
	}
}
