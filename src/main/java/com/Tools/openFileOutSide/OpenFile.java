/*
 * Opens a path with another app through ACTION_VIEW. A path starting with a slash is treated as a
 * local file whose MIME type comes from its extension; anything else is parsed as a URI. A toast
 * appears when no app can handle it.
 */
package com.Tools.openFileOutSide;

import java.io.File;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

/**
 * 用外部应用打开 a url (browser) or a local file (app for its type)
 */
public class OpenFile {

	public static void openFile(Context context, String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (path.startsWith("/")) {
			File file = new File(path);
			String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
			intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		} else {
			intent.setData(Uri.parse(path));
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
