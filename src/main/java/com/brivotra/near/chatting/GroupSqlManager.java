package com.brivotra.near.chatting;

import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;

public class GroupSqlManager extends AbstractSQLManager {

	/**
	 * The group of the IM SDK. The groups of the SDK are not available here (no IM server), so there is none.
	 */
	public static ECGroup getECGroup(String groupId) {
		return null;
	}

	public static boolean getJoinState(String groupId) {
		// An unknown group counts as not joined.
		return queryFlag(groupId, "isjoin", false);
	}

	/** whether new messages of the group are announced */
	public static boolean isGroupNotify(String groupId) {
		// An unknown group is announced.
		return queryFlag(groupId, "isnotice", true);
	}

	/**
	 * Read errors and missing rows give defaultValue.
	 */
	private static boolean queryFlag(String groupId, String column, boolean defaultValue) {
		boolean result = defaultValue;
		Cursor cursor = null;
		try {
			cursor = sqliteDB().query(TABLE_GROUPS, new String[] { column }, "groupid = ?", new String[] { groupId }, null,
					null, null);
			if (cursor.moveToFirst()) {
				// Only exactly 1 counts as set; any other number is false.
				result = cursor.getInt(0) == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
