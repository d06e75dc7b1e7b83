/*
 * Copies an input stream to its end into one byte array, 1 KB per read. The stream is not closed
 * here, so the caller must close it.
 */
package com.brivotra.utils.picselect.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {

	// reads the whole stream into a byte array
	public static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bytestream.write(buffer, 0, len);
		}
		byte[] data = bytestream.toByteArray();
		bytestream.close();
		return data;
	}
}
