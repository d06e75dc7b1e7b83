/*
 * Loads the selected rows of the channel table as ChannelItem objects, ordered by orderId. A
 * single process-wide instance, created on the first getManage call, holds the database helper.
 */
package com.talletra;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.bean.ChannelItem;
import com.pridania.db.SQLHelper;

/**
 * 版块频道管理: reads the user's channels from the channel table of SQLHelper.
 */
public class ChannelManage {

	private static ChannelManage channelManage;
	private SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * Only the helper of the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static ChannelManage getManage(SQLHelper dbHelper) {
		if (channelManage == null) {
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}

	/**
	 * 用户选择的频道 (selected = 1), in their order
	 */
	public List<ChannelItem> getUserChannel() {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = null;
		try {
			// Any failure while opening or reading is printed and swallowed, so callers get the
			// rows read so far, possibly an empty list, but never null.
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query(SQLHelper.TABLE_CHANNEL, new String[] { "id", "name", "orderId", "selected" },
					"selected = ?", new String[] { "1" }, null, null, "orderId");
			while (cursor.moveToNext()) {
				ChannelItem item = new ChannelItem();
				// The column indexes follow the projection order: id, name, orderId, selected.
				item.setId(cursor.getInt(0));
				item.setName(cursor.getString(1));
				item.setOrderId(cursor.getInt(2));
				item.setSelected(cursor.getInt(3));
				list.add(item);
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
}
