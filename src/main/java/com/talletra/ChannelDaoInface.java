/*
 * Declares the cache operations for channel entries: add an item, clear the table, and delete,
 * update, list or fetch rows matched by a where clause with separate argument values, returned as
 * string maps.
 */
package com.talletra;

import android.content.ContentValues;

import com.pridania.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	/** 添加缓存 */
	public boolean addCache(ChannelItem channelItem);

	/** 清空缓存 */
	public void clearFeedTable();

	/** 删除缓存 */
	public boolean deleteCache(String where, String[] whereValue);

	/** 修改缓存 */
	public boolean updateCache(ContentValues updateValues, String where,String[] whereValue);
	
	/** 查询缓存 */
	public List<Map<String, String>> listCache(String where, String[] whereVlaue);

	public Map<String, String> viewCache(String where, String[] whereValue);
}
