/*
 * Keeps decoded bitmaps in memory by id, tracks their total byte size, and evicts the least
 * recently accessed entries once that total passes a limit. The map and the byte total are static,
 * so all MemoryCache instances share them, while limit, the size-check flag and fileList belong to
 * each instance. put adds an entry and then calls checkSize to evict down to limit. clearone trims
 * down to the fixed 2 MB clearLimit and also drops those ids from fileList. clear and clearAll
 * recycle the bitmaps reached through fileList and empty everything.
 */
package com.pridaLio.imageloader;

import android.graphics.Bitmap;

import com.pridaLio.XYLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存
 */
public class MemoryCache {
	/**
	 * The third argument true sets access order, so the least recently read or written entry comes
	 * first in iteration, and both eviction loops remove from there.
	 */
	private static Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last argument true for LRU ordering
	/**
	 * Sum of getSizeInBytes over the cached bitmaps: put adds to it, evictions subtract from it,
	 * and clear resets it to 0.
	 */
	private static long size = 0;// 当前分配的总大小
	public String memoryDate;// 当前最大缓存大小
	/**
	 * The constructor replaces this with a quarter of the maximum heap; for example, a 256 MB
	 * maxMemory gives 64 MB.
	 */
	private long limit = 6 * 1024 * 1024;// 最大内存--6M
	private long clearLimit = 2 * 1024 * 1024;// 缓存达到 这个值就清理图片 2M
	/**
	 * put checks this only while isChekck is true: a 960×800 bitmap at 4 bytes per pixel is
	 * exactly 3,072,000 bytes and is still cached, but one row taller is not.
	 */
	private long LimitBitmap = 3072000L;// 当图片大于该值 不启用缓存
	/**
	 * Ids in put order, repeats included; clear and clearAll recycle only bitmaps reached through
	 * this list.
	 */
	public List<String> fileList = new ArrayList<String>();
	boolean isChekck = true;

	public MemoryCache() {
		super();
		isChekck = true; // 默认检测
		// use 25% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 4);// 四分之一
	}
	
	/**
	 * @Description: 是否检测 图片大小
	 * @param isChekcks
	 * @return void
	 */
	public void setIsche(boolean isChekcks) {
		isChekck=isChekcks;
	}

	/**
	 * @Description: 设置最大内存缓存字节个数 
	 * @param @param new_limit
	 * @return void
	 */
	public void setLimit(long new_limit) {
		limit = new_limit;
		XYLog.i("MemoryCache", "最大缓存设置"+(limit / 1024.0 / 1024.0)+"MB");
		// Stores the limit as text; for example, 67108864 bytes becomes "64.0MB".
		setMemoryDate((limit / 1024.0 / 1024.0)+"MB");
	}

	/**
	 * @Title: get 
	 * @Description: 从cache取记忆对象 
	 * @param @param id
	 * @param @return
	 * @return Bitmap
	 */
	public Bitmap get(String id) {
		Bitmap bitmap =null;
		try {
			// containsKey does not count as an access, but the get below does and moves the entry
			// to the most recently used end.
			if (!cache.containsKey(id)) {
				return null;
			} else {
				bitmap = cache.get(id);
				return bitmap;
			}
		} catch (NullPointerException ex) {
		}
		return bitmap;
	}

	/**
	 * @Title: put 
	 * @Description: 存放记忆对象 参数
	 * @param @param id
	 * @param @param bitmap
	 * @return void
	 */
	public void put(String id, Bitmap bitmap) {
		if(isChekck){//是否检测图片大小
			if(getSizeInBytes(bitmap)>LimitBitmap){//过大的图片不缓存
				return;
			}
		}
		try {
			// Subtracting the old bitmap's size first keeps size correct when an id is replaced,
			// instead of counting both bitmaps.
			if (cache.containsKey(id))
				size -= getSizeInBytes(cache.get(id)); //内存中去除图片的内存大小
			cache.put(id, bitmap); //添加图片
			fileList.add(id);
			size += getSizeInBytes(bitmap);//重新计算内存大小
			checkSize();//检测内存是否超过域值
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
	}

	public void checkSize() {
		XYLog.i("MemoryCache", "当前缓存" + size + " 长度 " + cache.size());
		if (size > limit) {
			// Eviction starts from the least recently used entry: with a 10 MB limit, a 12 MB
			// cache and 1 MB and 3 MB entries at the front, both are removed and the loop stops at
			// 8 MB.
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();// 迭代
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
				if (size <= limit)
					break;
			}
			XYLog.i("MemoryCache", " 清理后长度 " + cache.size());
		}
	}
	public void clearone() {
		try {
			XYLog.i("MemoryCache_test", "当前缓存" + (size / 1024.0 / 1024.0)+ "-- 长度 " + cache.size()+"--文件fileList is："+fileList.size());
			if (size > clearLimit) {
				Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();// 迭代
				while (iter.hasNext()) {
					Map.Entry<String, Bitmap> entry = iter.next();
					size -= getSizeInBytes(entry.getValue());
					try {
						// List.remove(Object) drops only the first occurrence of the id.
						fileList.remove(entry.getKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
					iter.remove();
					if (size <= clearLimit)
						break;
				}
				System.gc();
				XYLog.i("MemoryCache_test", " 清理后缓存 " + (size / 1024.0 / 1024.0)+ "--- 清理后长度 " + cache.size()+"--清理后文件fileList is："+fileList.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	public void clear() {
		try {
			for (int i = 0; i < fileList.size(); i++) {
				// A bitmap is recycled only once even if its id is listed several times, because
				// the first pass replaces its entry with null.
				if(cache.get(fileList.get(i))!=null)
					if(!cache.get(fileList.get(i)).isRecycled()){
						try {
							cache.get(fileList.get(i)).recycle();
							cache.put(fileList.get(i), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
			}
			fileList.clear();
			cache.clear();
			size = 0;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearAll() {
		try {
			for (int i = 0; i < fileList.size(); i++) {
				if(cache.get(fileList.get(i))!=null)
					if(!cache.get(fileList.get(i)).isRecycled()){
						try {
							cache.get(fileList.get(i)).recycle();
							cache.put(fileList.get(i), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
			}
			fileList.clear();
			cache.clear();
			size = 0;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取位图所占的缓存大小
	long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Multiplies the bytes per row, as the bitmap reports them, by the height; for example, a
		// 100×50 ARGB_8888 bitmap gives 400 × 50 = 20,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public String getMemoryDate() {
		return memoryDate;
	}

	public void setMemoryDate(String memoryDate) {
		this.memoryDate = memoryDate;
	}
}
