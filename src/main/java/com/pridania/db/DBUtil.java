/*
 * Wraps one local SQLite database behind a lazily created shared instance, offering generic
 * insert, update, delete and query helpers plus typed readers and writers for the appManager,
 * ringManager and account tables. Each method opens the writable database from the helper, runs
 * its work, and closes the cursor and database in a finally block, so no connection is held
 * between calls. Exceptions are printed and swallowed, and callers get a default instead: 0, an
 * empty list or map, or null. The typed insert methods call their delete counterparts first, so
 * saving an app or ring replaces any row with the same key.
 */
package com.pridania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.game.item.GuessGameItem;
import com.obnomex.usecenter.item.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil
{
	/**
	 * Shared instance, built on the first getInstance call and reset to null by close so the next
	 * call builds a fresh helper.
	 */
	private static DBUtil mInstance;
	/**
	 * Source of the database opened by each method; close sets it to null, so methods called
	 * through a reference kept after close hit a null helper inside their try and return their
	 * defaults.
	 */
	private SQLHelper mSQLHelp;
	private Context mContext;

	private DBUtil(Context context)
	{
		mContext = context;
		mSQLHelp = new SQLHelper(context);
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * context they pass, until close clears it.
	 */
	public static DBUtil getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new DBUtil(context);
		}
		return mInstance;
	}

	/**
	 * Closes the helper and drops both references, so any later getInstance call creates a new
	 * instance and helper.
	 */
	public void close()
	{
		mSQLHelp.close();
		mSQLHelp = null;
		mInstance = null;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
	 * throwing; 0 is returned if an exception is thrown instead. The values are logged before the
	 * attempt.
	 */
	public long insertDataToTable(String tableName, ContentValues values)
	{
		long rowNum = 0;
		SQLiteDatabase mSQLiteDatabase = null;

		try
		{
			XYLog.v("db_op", tableName + "=============" + values.toString());
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			rowNum = mSQLiteDatabase.insert(tableName, null, values);
			XYLog.v("db_op", "插入数据行：=== " + rowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return rowNum;
	}
	
	/**
	 * Returns the number of rows changed, or 0 on any exception; whereArgs fill the ? placeholders
	 * in whereClause in order.
	 */
	public int updateData(String table,ContentValues values,String whereClause,String[] whereArgs)
	{
		int count = 0;
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			count = mSQLiteDatabase.update(table, values, whereClause, whereArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return count;
	}
	
	/**
	 * Returns the number of rows removed, or 0 on any exception; whereArgs fill the ? placeholders
	 * in whereClause in order.
	 */
	public int deleteData(String table,String whereClause , String[] whereArgs)
	{
		int count = 0;
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			count = mSQLiteDatabase.delete(table, whereClause, whereArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return count;
	}
	
	/**
	 * Runs the whole statement through execSQL with no arguments to bind, so any values must
	 * already be part of sql; errors are only printed.
	 */
	public void updateData(String sql)
	{
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			mSQLiteDatabase.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * Logs the statement before running it and again under a separate tag when it throws, so a
	 * failed statement can be found in the log.
	 */
	public void deleteData(String sql)
	{
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			XYLog.i("db_op", sql);
			mSQLiteDatabase.execSQL(sql);
		}
		catch (Exception e)
		{
			XYLog.i("ex:db_op", sql);
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
	}

	/**
	 * Builds one map per result row, keyed by column name, with every value read as a string; SQL
	 * NULL becomes "" so callers never get null values. For a row with name "a" and a null note,
	 * the map is {name=a, note=}. An empty result gives an empty list, and if an exception occurs
	 * the rows read before it are still returned.
	 */
	public List<Map<String, String>> selectlistCacheData(boolean distinct,
			String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderby, String limit)
	{
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.query(distinct, table, columns, selection, 
					selectionArgs, groupBy, having, orderby, limit);
			int cols_len = cur.getColumnCount();
			while (cur.moveToNext())
			{
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++)
				{
					String cols_name = cur.getColumnName(i);
					String cols_values = cur.getString(cur
							.getColumnIndex(cols_name));
					if (cols_values == null)
					{
						cols_values = "";
					}
					map.put(cols_name, cols_values);
				}
				list.add(map);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			if (cur != null)
			{
				cur.close();
			}
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return list;
	}
	
	/**
	 * Reads columns the same way as selectlistCacheData but puts every row into one map, so each
	 * column keeps the value from the last row read: with rows id=1 and id=2 the map holds id=2.
	 * Narrow selection or set limit to "1" to get a single record. An empty result or an error
	 * gives an empty map.
	 */
	public Map<String, String> selectviewCacheData(boolean distinct,String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderby, String limit)
	{
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		Map<String, String> map = new HashMap<String,String>();
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.query(distinct,table, columns, selection, selectionArgs, groupBy, having, orderby, limit);
			int cols_len = cur.getColumnCount();
			while (cur.moveToNext())
			{
				for (int i = 0; i < cols_len; i++)
				{
					String cols_name = cur.getColumnName(i);
					String cols_values = cur.getString(cur.getColumnIndex(cols_name));
					if (cols_values == null)
					{
						cols_values = "";
					}
					map.put(cols_name, cols_values);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return map;
	}

	/**
	 * Maps each row of the caller's raw query to a UserItem by column name. sql is run without
	 * bound arguments, so any values must be in its text. Rows built before an exception are still
	 * returned.
	 */
	public List<UserItem> selectAccountData(String sql)
	{
		List<UserItem> userList = new ArrayList<UserItem>();
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.rawQuery(sql, null);
			if (cur != null && cur.getCount() > 0)
			{
				while (cur.moveToNext())
				{

					UserItem userItem = new UserItem();

					userItem
							.setUid(cur.getString(cur
									.getColumnIndex("uid")));
					userItem
							.setStatus(cur.getString(cur
									.getColumnIndex("status")));
					userItem
							.setUsername(cur.getString(cur
									.getColumnIndex("name")));
					userItem
							.setPassword(cur.getString(cur
									.getColumnIndex("password")));
					userItem
							.setAvatar(cur.getString(cur
									.getColumnIndex("avatar")));
					userItem
							.setAuth(cur.getString(cur
									.getColumnIndex("auth")));
					userItem
							.setTtauth(cur.getString(cur
									.getColumnIndex("ttauth")));
					userItem
							.setHouseauth(cur.getString(cur
									.getColumnIndex("houseauth")));
					userItem
							.setGrouptitle(cur.getString(cur
									.getColumnIndex("usergroup")));
					userItem
							.setMobile(cur.getString(cur
									.getColumnIndex("phone")));
					userItem
							.setEmail(cur.getString(cur
									.getColumnIndex("email")));
					userItem
							.setSightml(cur.getString(cur
									.getColumnIndex("sightml")));
					userItem
							.setGender(cur.getString(cur
									.getColumnIndex("gender")));
					userItem
							.setAffectivestatus(cur.getString(cur
									.getColumnIndex("affectivestatus")));
					userItem
							.setBirth(cur.getString(cur
									.getColumnIndex("birth")));
					userItem
							.setIsperfect(cur.getString(cur
									.getColumnIndex("isperfect")));
					userItem
							.setCredits(cur.getString(cur
									.getColumnIndex("credits")));
					// These two calls overwrite the group title and mobile read above from
					// usergroup and phone, so the grouptitle and mobile columns win.
					userItem
							.setGrouptitle(cur.getString(cur
									.getColumnIndex("grouptitle")));
					userItem
							.setMobile(cur.getString(cur
									.getColumnIndex("mobile")));
					
					// tag and iswechat are read in their own try, so an exception from either is
					// printed and the item is still added with the fields read so far; if tag
					// throws, iswechat is not read.
					try {
						userItem
						.setTag(cur.getString(cur
								.getColumnIndex("tag")));
						userItem
						.setIswechat(cur.getString(cur
								.getColumnIndex("iswechat")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					
					userList.add(userItem);

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (mSQLiteDatabase != null)
			{
				mSQLiteDatabase.close();
			}
		}
		return userList;
	}

	/**
	 * Fills the caller's list in place with every appManager row whose is_install is 1, after
	 * clearing it. The list is cleared only once the database has opened, so an exception while
	 * opening leaves it untouched.
	 */
	public void selectDownloadInstalledApps(ArrayList<GuessGameItem> list)
	{
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			if (list != null){
				list.clear();
			}
			else
			{
				list = new ArrayList<GuessGameItem>();
			}
			String sql = "select * from appManager where is_install=1";
			cur = mSQLiteDatabase.rawQuery(sql,null);
			if (cur != null && cur.getCount() > 0) 
			{
				while (cur.moveToNext())
				{
					GuessGameItem appItem = new GuessGameItem();
					appItem.setPid(cur.getString(cur.getColumnIndex("pid")));
					appItem.setIcon(cur.getString(cur.getColumnIndex("icon")));
					appItem.setName(cur.getString(cur.getColumnIndex("name")));
					appItem.setPrice(cur.getString(cur.getColumnIndex("price")));
					appItem.setPrice_format(cur.getString(cur.getColumnIndex("price_format")));
					appItem.setSize(cur.getString(cur.getColumnIndex("size")));
					appItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					appItem.setVersion(cur.getString(cur.getColumnIndex("version")));
					appItem.setIsInstall(cur.getInt(cur.getColumnIndex("is_install")));
					appItem.setPackage_name(cur.getString(cur.getColumnIndex("package_name")));
					list.add(appItem);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * Looks up one installed app by package name, lowering both the stored name and the argument
	 * so the match ignores case: "Com.Foo" matches a stored "com.foo". Returns null when nothing
	 * matches, or when item or its package name is null, since that exception is caught inside the
	 * try.
	 */
	public GuessGameItem selectDownloadInstalledApps(GuessGameItem item)
	{
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		GuessGameItem appItem = null;
		try
		{
			String sql = "select * from appManager where is_install=1" +
					" and LOWER(package_name)=?";
			String[] args = new String[]{item.getPackage_name().toLowerCase()};
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.rawQuery(sql,args);
			if (cur != null && cur.getCount() > 0) 
			{
				while (cur.moveToNext())
				{
					appItem = new GuessGameItem();
					appItem.setPid(cur.getString(cur.getColumnIndex("pid")));
					appItem.setIcon(cur.getString(cur.getColumnIndex("icon")));
					appItem.setName(cur.getString(cur.getColumnIndex("name")));
					appItem.setPrice(cur.getString(cur.getColumnIndex("price")));
					appItem.setPrice_format(cur.getString(cur.getColumnIndex("price_format")));
					appItem.setSize(cur.getString(cur.getColumnIndex("size")));
					appItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					appItem.setVersion(cur.getString(cur.getColumnIndex("version")));
					appItem.setIsInstall(cur.getInt(cur.getColumnIndex("is_install")));
					appItem.setPackage_name(cur.getString(cur.getColumnIndex("package_name")));
					// Only the first matching row is used even if several share the package name.
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
		return appItem;
	}
	
	/**
	 * Works like the list form of selectDownloadInstalledApps but selects rows with is_install 0.
	 * The list must not be null: it is cleared before the try, so a null list throws to the caller
	 * instead of being caught.
	 */
	public void selectDownloadUnInstalledApps(ArrayList<GuessGameItem> list)
	{
		list.clear();
		String sql = "select * from appManager where is_install=0";
		SQLiteDatabase mSQLiteDatabase = null;
		Cursor cur = null;
		try
		{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.rawQuery(sql, null);
			if (cur != null && cur.getCount() > 0)
			{
				while (cur.moveToNext())
				{
					GuessGameItem appItem = new GuessGameItem();
					appItem.setPid(cur.getString(cur.getColumnIndex("pid")));
					appItem.setIcon(cur.getString(cur.getColumnIndex("icon")));
					appItem.setName(cur.getString(cur.getColumnIndex("name")));
					appItem.setPrice(cur.getString(cur.getColumnIndex("price")));
					appItem.setPrice_format(cur.getString(cur.getColumnIndex("price_format")));
					appItem.setSize(cur.getString(cur.getColumnIndex("size")));
					appItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					appItem.setVersion(cur.getString(cur.getColumnIndex("version")));
					appItem.setIsInstall(cur.getInt(cur.getColumnIndex("is_install")));
					appItem.setPackage_name(cur.getString(cur.getColumnIndex("package_name")));
					list.add(appItem);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * Counterpart of the installed lookup for is_install 0 rows, with the same case-insensitive
	 * package match, first-row result, and null on no match or on an exception.
	 */
	public GuessGameItem selectDownloadUnInstalledApps(GuessGameItem item)
	{
		Cursor cur = null;
		SQLiteDatabase mSQLiteDatabase = null;
		GuessGameItem appItem = null;
		try
		{
			String sql = "select * from appManager where is_install=0" +
					" and LOWER(package_name)=?";
			String[] args = new String[]{item.getPackage_name().toLowerCase()};
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			cur = mSQLiteDatabase.rawQuery(sql,args);
			if (cur != null && cur.getCount() > 0) 
			{
				while (cur.moveToNext())
				{
					appItem = new GuessGameItem();
					appItem.setPid(cur.getString(cur.getColumnIndex("pid")));
					appItem.setIcon(cur.getString(cur.getColumnIndex("icon")));
					appItem.setName(cur.getString(cur.getColumnIndex("name")));
					appItem.setPrice(cur.getString(cur.getColumnIndex("price")));
					appItem.setPrice_format(cur.getString(cur.getColumnIndex("price_format")));
					appItem.setSize(cur.getString(cur.getColumnIndex("size")));
					appItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					appItem.setVersion(cur.getString(cur.getColumnIndex("version")));
					appItem.setIsInstall(cur.getInt(cur.getColumnIndex("is_install")));
					appItem.setPackage_name(cur.getString(cur.getColumnIndex("package_name")));
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
		return appItem;
	}
	
	/**
	 * Deletes any existing row for the app before inserting, so the table keeps one row per pid,
	 * or per package name when pid is empty. The two steps open separate connections with no
	 * shared transaction. item must be non-null: deleteApp ignores null, but the getter calls here
	 * then throw outside any try.
	 */
	public void insertApp(GuessGameItem item)
	{
		deleteApp(item);
		ContentValues values = new ContentValues();
		values.put("pid",item.getPid());
		values.put("icon",item.getIcon());
		values.put("name",item.getName());
		values.put("price",item.getPrice());
		values.put("price_format",item.getPrice_format());
		values.put("size",item.getSize());
		values.put("url",item.getUrl());
		values.put("version",item.getVersion());
		// The stored is_install value decides which reader returns the app: 1 for the installed
		// ones, 0 for the uninstalled ones.
		values.put("is_install",item.getIsInstall());
		values.put("package_name",item.getPackage_name());
		
		
		this.insertDataToTable("appManager", values);
	}
	
	/**
	 * Chooses the key: an empty or null pid deletes by lower-cased package name, otherwise by pid.
	 * A null item does nothing. An empty pid with a null package name throws to the caller,
	 * because toLowerCase runs before deleteData's try.
	 */
	public void deleteApp(GuessGameItem item)
	{
		if (item != null){
			// "".equals handles a null pid without throwing, and the null check that follows then
			// selects the package-name branch.
			if ("".equals(item.getPid()) || item.getPid() == null) {
				this.deleteData("appManager", "LOWER(package_name)=?", new String[]{item.getPackage_name().toLowerCase()});
			}else{
				this.deleteData("appManager", "pid=?", new String[]{item.getPid()});
			}
		}
	}
	
	/**
	 * Fills the caller's list with every ringManager row. The list must be non-null, since it is
	 * cleared before the try.
	 */
	public void selectDownloadRings(ArrayList<ConvRingBean> list)
	{
		list.clear();
		SQLiteDatabase mSQLiteDatabase = null;
		Cursor cur = null;
		try{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			String sql = "select * from ringManager";
			cur = mSQLiteDatabase.rawQuery(sql, null);
			XYLog.i("db_op",sql);
			if (cur != null && cur.getCount() > 0)
			{
				while (cur.moveToNext())
				{
					ConvRingBean ringItem = new ConvRingBean();
					ringItem.setDuration(cur.getString(cur.getColumnIndex("duration")));
					ringItem.setRingID(cur.getString(cur.getColumnIndex("ringID")));
					ringItem.setTitle(cur.getString(cur.getColumnIndex("title")));
					ringItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					ringItem.setFile_type(cur.getString(cur.getColumnIndex("file_type")));
					list.add(ringItem);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
	}
	
	/**
	 * Runs the same query and mapping as selectDownloadRings but returns a new list, so the caller
	 * needs no list of its own and gets an empty one on error.
	 */
	public ArrayList<ConvRingBean> getDownLoadRings()
	{
		ArrayList<ConvRingBean> list = new ArrayList<ConvRingBean>();
		SQLiteDatabase mSQLiteDatabase = null;
		Cursor cur = null;
		try{
			mSQLiteDatabase = mSQLHelp.getWritableDatabase();
			String sql = "select * from ringManager";
			cur = mSQLiteDatabase.rawQuery(sql, null);
			XYLog.i("db_op",sql);
			if (cur != null && cur.getCount() > 0)
			{
				while (cur.moveToNext())
				{
					ConvRingBean ringItem = new ConvRingBean();
					ringItem.setDuration(cur.getString(cur.getColumnIndex("duration")));
					ringItem.setRingID(cur.getString(cur.getColumnIndex("ringID")));
					ringItem.setTitle(cur.getString(cur.getColumnIndex("title")));
					ringItem.setUrl(cur.getString(cur.getColumnIndex("url")));
					ringItem.setFile_type(cur.getString(cur.getColumnIndex("file_type")));
					list.add(ringItem);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cur != null){
				cur.close();
			}
			if(mSQLiteDatabase != null){
				mSQLiteDatabase.close();
			}
		}
		return list;
	}
	
	/**
	 * A null ring is only logged. Otherwise the row with the same ringID is removed before the
	 * insert, so each ringID is stored once.
	 */
	public void insertRing(ConvRingBean item)
	{
		if(item == null){
			XYLog.v("sqlite", "insertRing ring === item = null");
		}
		else{
			deleteRing(item);
			ContentValues values = new ContentValues();
			values.put("duration",item.duration);
			values.put("ringID",item.getRingID());
			values.put("title",item.getTitle());
			values.put("url",item.getUrl());
			values.put("file_type",item.getFile_type());
		
			this.insertDataToTable("ringManager", values);
		}
	}
	
	/**
	 * Deletes every ringManager row whose ringID equals the item's; a null item is only logged.
	 */
	public void deleteRing(ConvRingBean item)
	{
		if(item == null){
			XYLog.v("sqlite", "delete ring === item = null");
		}
		else{
			this.deleteData("ringManager", "ringID=?", new String[]{item.getRingID()});
		}
	}
}
