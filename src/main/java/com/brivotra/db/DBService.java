/*
 * Stores and reads app data in a local SQLite database through DBHelper. It covers three tables:
 * download records in down_tbl, messages in wfx_message_tbl and system notices in system_msg_tbl.
 * Every public operation gets a connection lazily from getWriteDB or getReadDB, does one query or
 * change, and closes that connection in a finally block, so callers never open or close anything
 * themselves. All writes and the single-row lookups lock on dbHelper. Because Java monitors are
 * reentrant, down_Insert can call down_Query and down_Udpate while it holds that lock. Errors are
 * printed and returned as false, null or a possibly partial list rather than thrown.
 */
package com.brivotra.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.app.AppApplication;
import com.brivotra.entity.WFX_Message;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DBService {
	private SimpleDateFormat sdf;
	private String pettern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Cached connections. The getters reopen them when they are null or closed, and each method
	 * closes them again after use, so they do not stay open between calls.
	 */
	private SQLiteDatabase writeDB = null;
	private SQLiteDatabase readDB = null;
	private Context context;
	private DBHelper dbHelper;

	@SuppressLint("SimpleDateFormat")
	public DBService(Context c) {
		this.context = c;
		sdf = new SimpleDateFormat(pettern);
		// The field is always null at this point in a new object, so each DBService creates its
		// own DBHelper. The lock used below is therefore per instance, not shared across
		// instances.
		if (this.dbHelper == null) {
			this.dbHelper = new DBHelper(c);
		}
	}

	public SQLiteDatabase getWriteDB() {
		// Reopens when the cached handle was closed by closeWriteDB, which every write method
		// calls in its finally block.
		if (writeDB == null || !writeDB.isOpen()) {
			writeDB = dbHelper.getWritableDatabase();
		}
		return writeDB;
	}

	public SQLiteDatabase getReadDB() {
		if (readDB == null || !readDB.isOpen()) {
			readDB = dbHelper.getReadableDatabase();
		}
		return readDB;
	}

	/**
	 * Closes without clearing the field; getWriteDB sees the closed handle through isOpen and
	 * fetches a new one on the next call.
	 */
	public void closeWriteDB() {
		if (writeDB != null) {
			writeDB.close();
		}
	}

	public void closeReadDB() {
		if (readDB != null) {
			readDB.close();
		}
	}

	// 增加一条记录
	public boolean down_Insert(DownBean ds) {
		// A null bean is ignored and reported as false.
		if (ds != null) {
			synchronized (dbHelper) {
				try {
					//检查是否已经存在
					if (down_Query(ds.getTaid())) {
						return down_Udpate(ds);
					}
					
					ContentValues cv = new ContentValues();
					// Keeps a caller-supplied _id and otherwise generates one with
					// ContentData.uuid32len, so re-saving a bean that was read back keeps its id.
					if (StringUtils.isEmpty(ds.get_id())) {
						cv.put("_id", ContentData.uuid32len());
					} else {
						cv.put("_id", ds.get_id());
					}
					cv.put("taid", ds.getTaid());
					cv.put("downname", ds.getDownname());
					cv.put("downurl", ds.getDownurl());
					cv.put("sdname", ds.getSdname());
					cv.put("allsize", ds.getAllsize());
					cv.put("nowsieze", ds.getNowsieze());
					cv.put("shownum", ds.getShownum());
					cv.put("packagename", ds.getPackagename());
					// Speed is stored as text: an int 512 becomes "512", and the readers parse it
					// back, mapping an empty value to 0.
					cv.put("downloadspeed", ds.getDownloadSpeed()+"");
					cv.put("version", ds.getVersion());
					cv.put("icon", ds.getIcon());
					cv.put("size", ds.getSize());
					// The bean's title is kept in the column named test1; the readers map that
					// column back with setTitle.
					cv.put("test1", ds.getTitle());
					return dbHelper.insert(getWriteDB(), cv, "down_tbl");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including the early return through down_Udpate, so the
					// write connection is closed after each call.
					closeWriteDB();
				}
			}
		}
		return false;
	}

	// 修改一条记录
	public boolean down_Udpate(DownBean ds) {
		// Only the progress columns allsize, nowsieze, shownum and downloadspeed are written;
		// name, url, path and the other fields keep their stored values. Every row whose taid
		// matches is changed, and the result is whatever dbHelper.update reports.
		if (ds == null) {
			return false;
		}
		synchronized (dbHelper) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("allsize", ds.getAllsize());
				cv.put("nowsieze", ds.getNowsieze());
				cv.put("shownum", ds.getShownum());
				cv.put("downloadspeed", ds.getDownloadSpeed()+"");
				return dbHelper.update(getWriteDB(), cv, "taid=?",
						new String[] { ds.getTaid() }, "down_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}

	// 删除一条记录
	public boolean down_del(String taid) {
		// A null or empty taid returns false without touching the database.
		if (StringUtils.isEmpty(taid)) {
			return false;
		}
		synchronized (dbHelper) {
			try {
				return dbHelper.delete(getWriteDB(), " taid=?",
						new String[] { taid }, "down_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}

	//判断是否存在
	public boolean down_Query(String taid) {
		// Returns true as soon as one matching row exists. An empty key, no row, or any query
		// error all give false, so callers cannot tell an error from absence.
		if (StringUtils.isEmpty(taid)) {
			return false;
		}
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				cs = dbHelper.query(getReadDB(), null, "taid=?",
						new String[] { taid }, null, "down_tbl");
				if (cs.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
				closeReadDB();
			}
		}
		return false;
	}
	
	//查询是否存在
	public DownBean down_Query_Bean(String taid) {
		// Null is returned for an empty key, for no matching row, or for any error while reading.
		if (StringUtils.isEmpty(taid)) {
			return null;
		}
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				cs = dbHelper.query(getReadDB(), null, "taid=?",
						new String[] { taid }, null, "down_tbl");
				// Only the first matching row is used; if several rows share the taid, the rest
				// are ignored.
				if (cs.moveToNext()) {
					
					// Column indexes are looked up by name, so the mapping does not depend on the
					// table's column order.
					int _id = cs.getColumnIndex("_id");
					int cs_taid = cs.getColumnIndex("taid");
					int downname = cs.getColumnIndex("downname");
					int downurl = cs.getColumnIndex("downurl");
					int sdname = cs.getColumnIndex("sdname");
					
					int allsize = cs.getColumnIndex("allsize");
					int nowsieze = cs.getColumnIndex("nowsieze");
					int shownum = cs.getColumnIndex("shownum");
					int packagename = cs.getColumnIndex("packagename");
					int downloadspeed = cs.getColumnIndex("downloadspeed");
					
					int version = cs.getColumnIndex("version");
					int icon = cs.getColumnIndex("icon");
					int size = cs.getColumnIndex("size");
					int test1 = cs.getColumnIndex("test1");
					
					DownBean ds = new DownBean();
					ds.set_id(cs.getString(_id));
					ds.setTaid(cs.getString(cs_taid));
					ds.setDownname(cs.getString(downname));
					ds.setDownurl(cs.getString(downurl));
					ds.setSdname(cs.getString(sdname));
					
					ds.setAllsize(cs.getString(allsize));
					ds.setNowsieze(cs.getString(nowsieze));
					// shownum is read as an int; the list queries compare it with 100, treating
					// 100 as finished and anything lower as unfinished.
					ds.setShownum(cs.getInt(shownum));
					ds.setPackagename(cs.getString(packagename));
					// Empty speed text becomes 0; non-numeric text makes parseInt throw, and the
					// catch then turns the whole lookup into a null result.
					ds.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed)) ? 0 : Integer.parseInt(cs.getString(downloadspeed)));
					
					ds.setVersion(cs.getString(version));
					ds.setIcon(cs.getString(icon));
					ds.setSize(cs.getString(size));
					ds.setTitle(cs.getString(test1));
					
					return ds;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
				closeReadDB();
			}
		}
		return null;
	}
	
	//查询是否存在(package)
	public DownBean down_Query_Bean2(String packagename) {
		if (StringUtils.isEmpty(packagename)) {
			return null;
		}
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				// Same mapping as down_Query_Bean but keyed on packagename, returning the first
				// row found for that package.
				cs = dbHelper.query(getReadDB(), null, "packagename=?",
						new String[] { packagename }, null, "down_tbl");
				if (cs.moveToNext()) {
					
					int _id = cs.getColumnIndex("_id");
					int cs_taid = cs.getColumnIndex("taid");
					int downname = cs.getColumnIndex("downname");
					int downurl = cs.getColumnIndex("downurl");
					int sdname = cs.getColumnIndex("sdname");
					
					int allsize = cs.getColumnIndex("allsize");
					int nowsieze = cs.getColumnIndex("nowsieze");
					int shownum = cs.getColumnIndex("shownum");
					int packagename2 = cs.getColumnIndex("packagename");
					int downloadspeed = cs.getColumnIndex("downloadspeed");
					
					int version = cs.getColumnIndex("version");
					int icon = cs.getColumnIndex("icon");
					int size = cs.getColumnIndex("size");
					int test1 = cs.getColumnIndex("test1");
					
					DownBean ds = new DownBean();
					ds.set_id(cs.getString(_id));
					ds.setTaid(cs.getString(cs_taid));
					ds.setDownname(cs.getString(downname));
					ds.setDownurl(cs.getString(downurl));
					ds.setSdname(cs.getString(sdname));
					
					ds.setAllsize(cs.getString(allsize));
					ds.setNowsieze(cs.getString(nowsieze));
					ds.setShownum(cs.getInt(shownum));
					ds.setPackagename(cs.getString(packagename2));
					ds.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed)) ? 0 : Integer.parseInt(cs.getString(downloadspeed)));
					
					ds.setVersion(cs.getString(version));
					ds.setIcon(cs.getString(icon));
					ds.setSize(cs.getString(size));
					ds.setTitle(cs.getString(test1));
					
					return ds;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cs != null) {
					cs.close();
				}
				closeReadDB();
			}
		}
		return null;
	}

	//获取已下载完成
	public ArrayList<DownBean> down_GetWell() {
		// Unlike the single-row lookups, this list read does not lock on dbHelper.
		ArrayList<DownBean> dataList = new ArrayList<DownBean>();
		Cursor cs = null;
		try {
			// Selects rows whose shownum equals 100, meaning complete; a row at 99 is returned by
			// down_GetBad instead.
			cs = dbHelper.query(getReadDB(), null, "shownum = ?",new String[] { "100" }, null, "down_tbl");
			while (cs.moveToNext()) {
				
				int _id = cs.getColumnIndex("_id");
				int cs_taid = cs.getColumnIndex("taid");
				int downname = cs.getColumnIndex("downname");
				int downurl = cs.getColumnIndex("downurl");
				int sdname = cs.getColumnIndex("sdname");
				
				int allsize = cs.getColumnIndex("allsize");
				int nowsieze = cs.getColumnIndex("nowsieze");
				int shownum = cs.getColumnIndex("shownum");
				int packagename = cs.getColumnIndex("packagename");
				int downloadspeed = cs.getColumnIndex("downloadspeed");
				
				int version = cs.getColumnIndex("version");
				int icon = cs.getColumnIndex("icon");
				int size = cs.getColumnIndex("size");
				int test1 = cs.getColumnIndex("test1");
				
				DownBean ds = new DownBean();
				ds.set_id(cs.getString(_id));
				ds.setTaid(cs.getString(cs_taid));
				ds.setDownname(cs.getString(downname));
				ds.setDownurl(cs.getString(downurl));
				ds.setSdname(cs.getString(sdname));
				
				ds.setAllsize(cs.getString(allsize));
				ds.setNowsieze(cs.getString(nowsieze));
				ds.setShownum(cs.getInt(shownum));
				ds.setPackagename(cs.getString(packagename));
				ds.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed)) ? 0 : Integer.parseInt(cs.getString(downloadspeed)));
				
				ds.setVersion(cs.getString(version));
				ds.setIcon(cs.getString(icon));
				ds.setSize(cs.getString(size));
				ds.setTitle(cs.getString(test1));
				
				// 文件已不存在则删除记录
				if (!new File(ds.getSdname()).exists()) {
					down_del(ds.getTaid());
					continue;
				}
				dataList.add(ds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return dataList;
	}
	//获取未下载完成
	public ArrayList<DownBean> down_GetBad() {
		ArrayList<DownBean> dataList = new ArrayList<DownBean>();
		Cursor cs = null;
		try {
			// Selects every row with shownum below 100, for example 0 or 99, without checking
			// whether the file exists.
			cs = dbHelper.query(getReadDB(), null, "shownum < ?",new String[] { "100" }, null, "down_tbl");
			while (cs.moveToNext()) {
				
				int _id = cs.getColumnIndex("_id");
				int cs_taid = cs.getColumnIndex("taid");
				int downname = cs.getColumnIndex("downname");
				int downurl = cs.getColumnIndex("downurl");
				int sdname = cs.getColumnIndex("sdname");
				
				int allsize = cs.getColumnIndex("allsize");
				int nowsieze = cs.getColumnIndex("nowsieze");
				int shownum = cs.getColumnIndex("shownum");
				int packagename = cs.getColumnIndex("packagename");
				int downloadspeed = cs.getColumnIndex("downloadspeed");
				
				int version = cs.getColumnIndex("version");
				int icon = cs.getColumnIndex("icon");
				int size = cs.getColumnIndex("size");
				int test1 = cs.getColumnIndex("test1");
				
				DownBean ds = new DownBean();
				ds.set_id(cs.getString(_id));
				ds.setTaid(cs.getString(cs_taid));
				ds.setDownname(cs.getString(downname));
				ds.setDownurl(cs.getString(downurl));
				ds.setSdname(cs.getString(sdname));
				
				ds.setAllsize(cs.getString(allsize));
				ds.setNowsieze(cs.getString(nowsieze));
				ds.setShownum(cs.getInt(shownum));
				ds.setPackagename(cs.getString(packagename));
				ds.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed)) ? 0 : Integer.parseInt(cs.getString(downloadspeed)));
				
				ds.setVersion(cs.getString(version));
				ds.setIcon(cs.getString(icon));
				ds.setSize(cs.getString(size));
				ds.setTitle(cs.getString(test1));
				
				dataList.add(ds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return dataList;
	}
	
	// 增加一条记录
	public boolean wfx_Insert(WFX_Message wm) {
		// A null message is reported as false. Otherwise all seven fields are inserted as a new
		// row, with no duplicate check.
		if (wm != null) {
			synchronized (dbHelper) {
				try {
					ContentValues cv = new ContentValues();
					// The sender name goes into column dname and the text into content; getAllmsg
					// reads them back under the same names.
					cv.put("dname", wm.getName());
					cv.put("content", wm.getMessage());
					cv.put("isprise", wm.getIsprise());
					cv.put("time", wm.getTime());
					cv.put("tid", wm.getTid());
					cv.put("uid", wm.getUid());
					cv.put("fuid", wm.getFuid());
					
					return dbHelper.insert(getWriteDB(), cv, "wfx_message_tbl");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeWriteDB();
				}
			}
		}
		return false;
	}

	//获取uid为222的所有消息
	public ArrayList<WFX_Message> getAllmsg() {
		ArrayList<WFX_Message> dataList = new ArrayList<WFX_Message>();
		Cursor cs = null;
		try {
			// Filters on the fixed uid string "222". The current user's uid is not consulted here,
			// unlike in wfx_delByUid.
			cs = dbHelper.query(getReadDB(), null, "uid = ?",new String[] { "222" }, null, "wfx_message_tbl");
			while (cs.moveToNext()) {
				int _uid = cs.getColumnIndex("uid");
				int _tid = cs.getColumnIndex("tid");
				int _fuid = cs.getColumnIndex("fuid");
				int time = cs.getColumnIndex("time");
				int isprise = cs.getColumnIndex("isprise");
				int content = cs.getColumnIndex("content");
				int name = cs.getColumnIndex("dname");
				
				WFX_Message wm = new WFX_Message();
				wm.setUid(cs.getString(_uid));
				wm.setTid(cs.getString(_tid));
				wm.setFuid(cs.getString(_fuid));
				wm.setTime(cs.getString(time));
				wm.setIsprise(cs.getString(isprise));
				wm.setMessage(cs.getString(content));
				wm.setName(cs.getString(name));
				
				dataList.add(wm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return dataList;
	}
	//删除当前用户所有的
	public boolean wfx_delByUid(){
		synchronized (dbHelper) {
			try {
				
				// Deletes every message row for the uid of the user from
				// AppApplication.getUserItem. Any exception from that lookup or from the delete is
				// caught and reported as false.
				return dbHelper.delete(getWriteDB(), " uid=?",
						new String[] { AppApplication.getUserItem().getUid() }, "wfx_message_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}
	//删除当前Tid下的所有消息
	public boolean wfx_delByTid(String tid){
		synchronized (dbHelper) {
			try {
				// Removes all message rows stored under the given tid.
				return dbHelper.delete(getWriteDB(), " tid=?",
						new String[] { tid }, "wfx_message_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}
	//获取所有消息
	public ArrayList<SystemMsgBean> sytemMsg_GetAll() {
		ArrayList<SystemMsgBean> dataList = new ArrayList<SystemMsgBean>();
		Cursor cs = null;
		try {
			// Type "0" rows are returned whether or not anyone is logged in. A logged-in user also
			// gets rows stored with their uid, which sytemMsg_Insert writes for type "1". Results
			// come newest first by _id.
			if (ContentData.isLogin()) {
				cs = getReadDB().rawQuery("select * from system_msg_tbl where type = ? or uid = ? order by _id desc",new String[] { "0",AppApplication.getUserItem().getUid()});
			}else {
				cs = getReadDB().rawQuery("select * from system_msg_tbl where type = ?  order by _id desc",new String[] { "0"});
			}
			
			while (cs.moveToNext()) {
				
				int _id = cs.getColumnIndex("_id");
				int type = cs.getColumnIndex("type");
				int description = cs.getColumnIndex("description");
				int customContentString = cs.getColumnIndex("customContentString");
				int time = cs.getColumnIndex("time");
				int click = cs.getColumnIndex("click");
				int test1 = cs.getColumnIndex("test1");
				int test2 = cs.getColumnIndex("test2");
				int test3 = cs.getColumnIndex("test3");
				
				SystemMsgBean smb = new SystemMsgBean();
				smb.set_id(cs.getString(_id));
				smb.setType(cs.getString(type));
				smb.setDescription(cs.getString(description));
				smb.setCustomContentString(cs.getString(customContentString));
				smb.setTime(cs.getString(time));
				smb.setClick(cs.getString(click));
				smb.setTest1(cs.getString(test1));
				smb.setTest2(cs.getString(test2));
				smb.setTest3(cs.getString(test3));
				
				dataList.add(smb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return dataList;
	}
	//修改消息状态
	public boolean sytemMsg_Udpate(SystemMsgBean smb) {
		if (smb == null) {
			return false;
		}
		synchronized (dbHelper) {
			try {
				ContentValues cv = new ContentValues();
				// Only the click column changes, matched by _id; storing "0" puts the message back
				// into the unread list.
				cv.put("click", smb.getClick());
				return dbHelper.update(getWriteDB(), cv, "_id=?",
						new String[] { smb.get_id() }, "system_msg_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}
	
	//删除
	public boolean sytemMsg_del(String _id) {
		// An empty id returns false and nothing is deleted.
		if (StringUtils.isEmpty(_id)) {
			return false;
		}
		synchronized (dbHelper) {
			try {
				return dbHelper.delete(getWriteDB(), " _id=?",
						new String[] { _id }, "system_msg_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}
	//删除所有
	public boolean sytemMsg_delAll() {
		synchronized (dbHelper) {
			try {
				// A null where clause with no arguments removes every row in system_msg_tbl, for
				// all users and types.
				return dbHelper.delete(getWriteDB(), null,
						null, "system_msg_tbl");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeWriteDB();
			}
		}
		return false;
	}
	
	// 增加一条记录
	public boolean sytemMsg_Insert(SystemMsgBean smb) {
		if (smb != null) {
			synchronized (dbHelper) {
				try {
					ContentValues cv = new ContentValues();
					// uid defaults to the empty string, so a message of any type other than "1"
					// has no owner and is found only by the type-based conditions.
					cv.put("uid", "");
					if ("1".equals(smb.getType())) {
						// If the current user's uid cannot be read, the inner catch keeps the
						// empty uid and the insert still goes ahead.
						try {
							cv.put("uid", AppApplication.getUserItem().getUid());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					cv.put("type", smb.getType());
					cv.put("description", smb.getDescription());
					cv.put("customContentString", smb.getCustomContentString());
					cv.put("time", smb.getTime());
					cv.put("click", smb.getClick());
					cv.put("test1", smb.getTest1());
					cv.put("test2", smb.getTest2());
					cv.put("test3", smb.getTest3());
					return dbHelper.insert(getWriteDB(), cv, "system_msg_tbl");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeWriteDB();
				}
			}
		}
		return false;
	}
	//获取未读消息
	public ArrayList<SystemMsgBean> sytemMsg_GetWeiDuMsg() {
		ArrayList<SystemMsgBean> dataList = new ArrayList<SystemMsgBean>();
		Cursor cs = null;
		try {
			if (ContentData.isLogin()) {
				// Unread means click is "0". Among those rows the same visibility rule as
				// sytemMsg_GetAll applies, so a logged-out user sees only type "0" rows.
				cs = getReadDB().rawQuery("select * from system_msg_tbl where click = ? and  ( type = ? or uid = ? ) order by _id desc",new String[] { "0" ,"0",AppApplication.getUserItem().getUid()});
			}else {
				cs = getReadDB().rawQuery("select * from system_msg_tbl where click = ? and  type = ?  order by _id desc",new String[] { "0" ,"0"});
			}
			
			
			while (cs.moveToNext()) {
				
				int _id = cs.getColumnIndex("_id");
				int type = cs.getColumnIndex("type");
				int description = cs.getColumnIndex("description");
				int customContentString = cs.getColumnIndex("customContentString");
				int time = cs.getColumnIndex("time");
				int click = cs.getColumnIndex("click");
				int test1 = cs.getColumnIndex("test1");
				int test2 = cs.getColumnIndex("test2");
				int test3 = cs.getColumnIndex("test3");
				
				SystemMsgBean smb = new SystemMsgBean();
				smb.set_id(cs.getString(_id));
				smb.setType(cs.getString(type));
				smb.setDescription(cs.getString(description));
				smb.setCustomContentString(cs.getString(customContentString));
				smb.setTime(cs.getString(time));
				smb.setClick(cs.getString(click));
				smb.setTest1(cs.getString(test1));
				smb.setTest2(cs.getString(test2));
				smb.setTest3(cs.getString(test3));
				
				dataList.add(smb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			closeReadDB();
		}
		return dataList;
	}
}
