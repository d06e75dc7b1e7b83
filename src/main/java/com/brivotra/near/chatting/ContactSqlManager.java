/*
 * Reads and writes the contacts table of the per-user chat database obtained through sqliteDB.
 * getContacts turns every row into an ECContacts object. insertContacts upserts a whole batch in
 * one transaction, keyed on contactid.
 */
package com.brivotra.near.chatting;

import java.util.ArrayList;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContactSqlManager extends AbstractSQLManager {

	public static ArrayList<ECContacts> getContacts() {
		ArrayList<ECContacts> list = new ArrayList<ECContacts>();
		Cursor cursor = null;
		try {
			// Selects all columns with no filter or ordering, so rows come back in whatever order
			// SQLite returns them.
			cursor = sqliteDB().query(TABLE_CONTACTS, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				ECContacts contacts = new ECContacts();
				// Columns are looked up by name, so these strings must match the table definition
				// exactly. An unknown name gives index -1 and throws.
				contacts.setContactid(cursor.getString(cursor.getColumnIndex("contactid")));
				contacts.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				contacts.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				contacts.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				contacts.setAge(cursor.getString(cursor.getColumnIndex("age")));
				contacts.setRegdate(cursor.getString(cursor.getColumnIndex("regdate")));
				contacts.setSightml(cursor.getString(cursor.getColumnIndex("sightml")));
				contacts.setAffectivestatus(cursor.getString(cursor.getColumnIndex("affectivestatus")));
				contacts.setIsfrend(cursor.getString(cursor.getColumnIndex("isfrend")));
				list.add(contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** inserts the contacts, replacing the stored ones with the same contactid */
	public static void insertContacts(ArrayList<ECContacts> contacts) {
		// A null list writes nothing. An empty list opens and commits an empty transaction.
		if (contacts == null) {
			return;
		}
		SQLiteDatabase db = sqliteDB();
		// endTransaction rolls back unless setTransactionSuccessful ran, so an exception during
		// any row leaves none of the batch stored.
		db.beginTransaction();
		try {
			for (ECContacts c : contacts) {
				ContentValues values = new ContentValues();
				values.put("contactid", c.getContactid());
				values.put("nickname", c.getNickname());
				values.put("remark", c.getRemark());
				values.put("gender", c.getGender());
				values.put("age", c.getAge());
				values.put("regdate", c.getRegdate());
				values.put("sightml", c.getSightml());
				values.put("affectivestatus", c.getAffectivestatus());
				values.put("isfrend", c.getIsfrend());
				// replace acts as INSERT OR REPLACE on the contactid primary key. If the same id
				// appears twice in one batch, the later contact wins.
				db.replace(TABLE_CONTACTS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
