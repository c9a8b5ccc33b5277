/*
 * Reads and changes category rows in app_classify. Lookups use a readable connection (mode 0) and
 * changes a writable one (mode 1), and every call closes its connection before returning. Both
 * lookups go through query, which maps id and classify_name into CategoryItem objects.
 */
package com.teldatec.dreamdays.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatec.dreamdays.model.CategoryItem;

import java.util.ArrayList;

/**
 * Reads and changes the categories in app_classify.
 */
public class CategoryDao {

	/** The category with this id, or null when there is none. */
	public static CategoryItem getCategory(Context context, int id) {
		ArrayList<CategoryItem> list = query(context, "select * from app_classify where id = ?", String.valueOf(id));
		// A missing id gives an empty list and so null. Since id is the primary key, at most one
		// row comes back.
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every category, ordered by id. */
	public static ArrayList<CategoryItem> getCategories(Context context) {
		return query(context, "select * from app_classify order by id");
	}

	/** Stores a new category and returns its id. */
	public static int addCategory(Context context, String name) {
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 1);
		ContentValues values = new ContentValues();
		values.put("classify_name", name);
		// insert returns the new row id, or -1 when the insert fails, and the int cast keeps that
		// -1.
		long id = db.insert("app_classify", null, values);
		db.close();
		return (int) id;
	}

	/** Deletes the category; its events move to category 1. */
	public static void deleteCategory(Context context, int id) {
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 1);
		String[] args = new String[] { String.valueOf(id) };
		db.beginTransaction();
		try {
			// The events are moved before the category is deleted, and both steps run in one
			// transaction, so a failure in either leaves neither change applied.
			db.execSQL("update app_matter set classify_type = 1 where classify_type = ?", args);
			db.delete("app_classify", "id = ?", args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	private static ArrayList<CategoryItem> query(Context context, String sql, String... args) {
		ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 0);
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			CategoryItem item = new CategoryItem();
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("classify_name")));
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}
}
