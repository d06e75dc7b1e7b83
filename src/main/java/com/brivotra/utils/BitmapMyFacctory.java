/*
 * Decodes picture files into bitmaps while limiting memory. getBitmapFromFile reads only the image
 * size first and picks a sample factor from the target box. getBitmapfromfile instead retries with
 * larger factors after an OutOfMemoryError.
 */
package com.brivotra.utils;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapMyFacctory {

	// decodes the file sampled down so that it is not much larger than width x height
	public static Bitmap getBitmapFromFile(File dst, int width, int height) {
		// A null or missing file gives null without decoding.
		if (dst == null || !dst.exists()) {
			return null;
		}
		BitmapFactory.Options opts = null;
		// If either target side is 0 or less, opts stays null and the file is decoded at full
		// size.
		if (width > 0 && height > 0) {
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(dst.getPath(), opts);
			final int minSideLength = Math.min(width, height);
			// Example: a 4000x3000 file with a 800x600 target gives minSideLength 600 and 480000
			// pixels. The lower bound is ceil(sqrt(12000000/480000)) = 5 and the upper bound is
			// min(6, 5) = 5. That rounds up to 8, giving about 500x375.
			opts.inSampleSize = computeSampleSize(opts, minSideLength, width * height);
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
		}
		try {
			return BitmapFactory.decodeFile(dst.getPath(), opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	// decodes a whole picture file, halving it until it fits in memory
	public static Bitmap getBitmapfromfile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// Tries factors 1, 2, 4, 8 and 16, then gives null. A null from decodeFile (an unreadable
		// file) is returned at once without retrying.
		while (opts.inSampleSize <= 16) {
			try {
				return BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				opts.inSampleSize *= 2;
			}
		}
		return null;
	}

	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Up to 8 the factor is rounded up to a power of two, e.g. 5 becomes 8; above 8 it is
		// rounded up to a multiple of 8, e.g. 10 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// -1 means no pixel limit here and no side limit on the next line. lowerBound is the
		// factor that brings the pixel count under the limit, and upperBound the largest factor
		// that keeps both sides at least minSideLength.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
