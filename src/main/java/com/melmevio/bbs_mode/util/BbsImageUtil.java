/*
 * Asks MediaStore for the path of every external image, most recently modified first. It groups
 * the files that still exist into FileTraversal entries by the name of their parent folder. The
 * LinkedHashMap keeps folders in the order their first, newest picture appears, and each folder's
 * paths keep that newest-first order.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pictures of the device (MediaStore), grouped by folder, for the album of a new post
 */
public class BbsImageUtil {

	private Context context;

	public BbsImageUtil(Context context) {
		this.context = context;
	}

	public List<FileTraversal> LocalImgFileList() {
		LinkedHashMap<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows with no path are skipped, and so are rows whose file is gone from disk.
					if (path == null || !new File(path).exists())
						continue;
					File parent = new File(path).getParentFile();
					// Folders are keyed by their simple name only, so two directories named
					// "Camera" on different paths merge into one entry. A file with no parent goes
					// under "".
					String name = parent == null ? "" : parent.getName();
					FileTraversal folder = folders.get(name);
					if (folder == null) {
						folder = new FileTraversal();
						folder.filename = name;
						folders.put(name, folder);
					}
					folder.filecontent.add(path);
				}
			}
		} catch (Exception e) {
			// On any failure the method returns the folders gathered so far, which may be none.
			// The finally block closes the cursor in every case.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return new ArrayList<FileTraversal>(folders.values());
	}
}
