/*
 * Answers lookups on app_matter and deletes its rows. Each call opens its own connection through
 * DatabaseHelper.openDatabase and closes it before returning. Every lookup except exists runs
 * through query, which turns each cursor row into a Matter by column name, so the select
 * statements must return every column that query reads.
 */
package com.teldatec.dreamdays.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatec.dreamdays.model.Matter;

import java.util.ArrayList;

/**
 * Reads and deletes rows of app_matter. Saving is done by AddMatterActivity itself.
 */
public class MatterDao {

	/**
	 * moveToFirst is true only when the select found a row, so no column value is read. The id is
	 * bound as a string argument.
	 */
	public static boolean exists(Context context, int id) {
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 0);
		Cursor cursor = db.rawQuery("select id from app_matter where id = ?", new String[] { String.valueOf(id) });
		boolean found = cursor.moveToFirst();
		cursor.close();
		db.close();
		return found;
	}

	/**
	 * Removes the row with this id. An id with no row deletes nothing.
	 */
	public static void delete(Context context, int id) {
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 1);
		db.delete("app_matter", "id = ?", new String[] { String.valueOf(id) });
		db.close();
	}

	/** The event with this id, or null when there is none. */
	public static Matter getMatter(Context context, int id) {
		ArrayList<Matter> list = query(context, "select * from app_matter where id = ?", String.valueOf(id));
		return list.isEmpty() ? null : list.get(0);
	}

	/** The events of one category ordered by id; category 0 means every category. */
	public static ArrayList<Matter> getMatters(Context context, int categoryId) {
		// Zero is the "all" choice of the main screen's category filter, so it drops the where
		// clause.
		if (categoryId == 0)
			return query(context, "select * from app_matter order by id");
		return query(context, "select * from app_matter where classify_type = ? order by id", String.valueOf(categoryId));
	}

	/** The cover event (if_stict 1), or null when no event is the cover. */
	public static Matter getStickMatter(Context context) {
		// If several rows carry if_stict 1, the highest id wins, which is the one inserted last.
		ArrayList<Matter> list = query(context, "select * from app_matter where if_stict = 1 order by id desc");
		return list.isEmpty() ? null : list.get(0);
	}

	private static ArrayList<Matter> query(Context context, String sql, String... args) {
		ArrayList<Matter> list = new ArrayList<Matter>();
		SQLiteDatabase db = DatabaseHelper.openDatabase(context, 0);
		Cursor cursor = db.rawQuery(sql, args);
		// Each row becomes a new Matter. An empty result gives an empty list, never null.
		while (cursor.moveToNext()) {
			Matter matter = new Matter();
			matter.setId(cursor.getInt(cursor.getColumnIndex("id")));
			matter.setMatterName(cursor.getString(cursor.getColumnIndex("matter_name")));
			matter.setMatterTime(cursor.getString(cursor.getColumnIndex("matter_time")));
			matter.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
			matter.setIfNotify(cursor.getInt(cursor.getColumnIndex("if_notify")));
			matter.setIfStick(cursor.getInt(cursor.getColumnIndex("if_stict")));
			matter.setClassifyType(cursor.getInt(cursor.getColumnIndex("classify_type")));
			matter.setAccVideoName(cursor.getString(cursor.getColumnIndex("acc_video_name")));
			matter.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
			matter.setSortId(cursor.getInt(cursor.getColumnIndex("sort_id")));
			list.add(matter);
		}
		cursor.close();
		db.close();
		return list;
	}
}
