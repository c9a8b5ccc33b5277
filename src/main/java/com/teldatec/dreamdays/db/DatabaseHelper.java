package com.teldatec.dreamdays.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database, creating tables app_matter (events) and app_classify (categories, five
 * defaults with ids 1 to 5) on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dreamdays.db";
	/**
	 * onUpgrade is empty, so raising this number leaves the existing tables unchanged.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * The names are stored as written, in English, whatever the device language.
	 */
	private static final String[] DEFAULT_CATEGORIES = { "Life", "Work", "Anniversary", "Birthday", "Holiday" };

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Mode 0 asks for a readable database and 1 for a writable one. Each call opens its own
	 * connection, so the caller closes it without closing anyone else's. Opening is synchronized:
	 * the widgets' refresh timer may open the database while the screens do, and only one may
	 * create the tables.
	 */
	public static synchronized SQLiteDatabase openDatabase(Context context, int mode) {
		DatabaseHelper helper = new DatabaseHelper(context);
		return mode == 0 ? helper.getReadableDatabase() : helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table app_matter (id INTEGER PRIMARY KEY AUTOINCREMENT, matter_name TEXT, matter_time TEXT, "
				+ "create_time TEXT, if_notify INTEGER, if_stict INTEGER, classify_type INTEGER, acc_video_name TEXT, "
				+ "pic_name TEXT, sort_id INTEGER)");
		db.execSQL("create table app_classify (id INTEGER PRIMARY KEY AUTOINCREMENT, classify_name TEXT)");
		for (int i = 0; i < DEFAULT_CATEGORIES.length; i++) {
			ContentValues values = new ContentValues();
			// Explicit ids 1 to 5 keep the fixed-id rules true: category 1 takes the events of
			// deleted categories, and ids below 6 have their own backgrounds. AUTOINCREMENT then
			// gives added categories 6 and up.
			values.put("id", i + 1);
			values.put("classify_name", DEFAULT_CATEGORIES[i]);
			db.insert("app_classify", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
