/*
 * Parses a whole GIF stream synchronously inside the constructor. First the header and logical
 * screen descriptor are read; then readContents walks the blocks and keeps graphic-control
 * settings in fields that the next readImage consumes. Each image is LZW-decoded into the shared
 * pixels index buffer, and setPixels composes it over the previous frame according to the last
 * disposal code, giving a full-size Bitmap that becomes a GifFrame linked to the one before it.
 * Any failure sets status, which each loop checks through err, so decoding stops early but keeps
 * the frames already built.
 */
package com.brivotra.myviews.gifutils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * GIF decoder (LZW) that decodes all frames at once in the constructor (no thread), then reports to the GifAction.
 * Frames are full-size ARGB pictures with the GIF disposal methods applied.
 */
public class GifDecoder_No {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;
	private static final int MAX_STACK_SIZE = 4096;

	private InputStream in;
	private int status;
	private int width;
	private int height;
	private boolean gctFlag;
	private int gctSize;
	private int[] gct;
	private int[] lct;
	private int[] act;
	private int bgIndex;
	private int bgColor;
	private int lastBgColor;
	private boolean lctFlag;
	private boolean interlace;
	private int lctSize;
	private int ix, iy, iw, ih;
	private int lrx, lry, lrw, lrh;
	private Bitmap image;
	private Bitmap lastImage;
	private byte[] block = new byte[256];
	private int blockSize = 0;
	private int dispose = 0;
	private int lastDispose = 0;
	private boolean transparency = false;
	private int delay = 0;
	private int transIndex;
	/**
	 * This is the LZW dictionary: entry n is string prefix[n] followed by byte suffix[n]. It is
	 * allocated once and reused for every frame.
	 */
	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] pixels;
	private List<GifFrame> frames = new ArrayList<GifFrame>();

	/**
	 * The GifAction is called on the constructing thread after decoding ends. It receives true
	 * only when the status is OK and at least one frame exists.
	 */
	public GifDecoder_No(InputStream is, GifAction action) {
		status = read(is);
		if (action != null) {
			action.parseOk(status == STATUS_OK && !frames.isEmpty(), -1);
		}
	}

	/** first frame, or null if the data could not be decoded */
	public Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0).image;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public GifFrame getFrame(int n) {
		return frames.get(n);
	}

	/** recycles all frames */
	public void free() {
		for (GifFrame frame : frames) {
			if (frame.image != null && !frame.image.isRecycled()) {
				frame.image.recycle();
			}
		}
		frames.clear();
		image = null;
		lastImage = null;
	}

	private int read(InputStream is) {
		if (is == null) {
			return STATUS_OPEN_ERROR;
		}
		in = new BufferedInputStream(is);
		status = STATUS_OK;
		readHeader();
		if (!err()) {
			readContents();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		in = null;
		pixels = null;
		return status;
	}

	private boolean err() {
		return status != STATUS_OK;
	}

	private void setPixels() {
		int[] dest = new int[width * height];
		// fill in starting image contents based on last image's dispose code
		if (lastDispose > 0) {
			if (lastDispose == 3) {
				// restore to the frame before the last one
				int n = frames.size() - 2;
				lastImage = n >= 0 ? frames.get(n).image : null;
			}
			if (lastImage != null) {
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);
				if (lastDispose == 2) {
					// fill last image rect area with background color
					int c = transparency ? 0 : lastBgColor;
					// These are the rows of the previous frame's rectangle, saved by resetFrame.
					// The k < dest.length check stops a rectangle that runs past the bottom from
					// indexing out of range.
					for (int i = 0; i < lrh; i++) {
						int n1 = (lry + i) * width + lrx;
						int n2 = n1 + lrw;
						for (int k = n1; k < n2 && k < dest.length; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}
		// copy each source line to the appropriate place in the destination
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every
			// 4th from 2, then every 2nd from 1. With ih = 10, the source rows land on 0, 8, 4, 2,
			// 6, 1, 3, 5, 7, 9.
			if (interlace) {
				if (iline >= ih) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line < height) {
				int k = line * width;
				int dx = k + ix;
				int dlim = dx + iw;
				// Clips the row at the canvas's right edge, so a frame that is too wide does not
				// spill into the next row.
				if ((k + width) < dlim) {
					dlim = k + width;
				}
				int sx = i * iw;
				while (dx < dlim) {
					int index = ((int) pixels[sx++]) & 0xff;
					int c = act[index];
					// A zero colour leaves the pixel from the previous frame showing. That happens
					// for the transparent index and for indexes past the table's colours.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		image = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
	}

	private void decodeImageData() {
		int nullCode = -1;
		int npix = iw * ih;
		int available, clear, codeMask, codeSize, endOfInformation, inCode, oldCode, bits, code, count, i, datum,
				dataSize, first, top, bi, pi;
		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[MAX_STACK_SIZE];
			suffix = new byte[MAX_STACK_SIZE];
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}
		// This is the minimum code size. A value of 8 gives clear code 256, end code 257, first
		// free entry 258, and 9-bit codes with mask 511.
		dataSize = read();
		clear = 1 << dataSize;
		endOfInformation = clear + 1;
		available = clear + 2;
		oldCode = nullCode;
		codeSize = dataSize + 1;
		codeMask = (1 << codeSize) - 1;
		for (code = 0; code < clear && code < MAX_STACK_SIZE; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					// load bytes until there are enough bits for a code
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Codes are packed least significant bit first and may span sub-blocks, so
					// bytes collect in datum until codeSize bits are available.
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				// A code above the next free entry cannot be decoded, so decoding stops there, as
				// it does at the end code.
				if ((code > available) || (code == endOfInformation)) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = nullCode;
					continue;
				}
				if (oldCode == nullCode) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				inCode = code;
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				// Walks the chain backwards and pushes pixels in reverse, so popping them later
				// gives the right order. A code equal to available was handled above as the
				// previous string plus its own first pixel.
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				// When the next free entry reaches a power of two, the code width grows by one
				// bit. At available 512 with mask 511, codeSize becomes 10 and the mask 1023,
				// until the 4096-entry limit.
				if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		for (i = pi; i < npix; i++) {
			pixels[i] = 0;
		}
	}

	private int read() {
		int curByte = 0;
		try {
			curByte = in.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		// Returns -1 at end of stream, as InputStream.read does. After an exception it returns 0
		// and marks a format error.
		return curByte;
	}

	private int readBlock() {
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count;
				while (n < blockSize) {
					count = in.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			int count;
			while (n < nbytes) {
				count = in.read(c, n, nbytes - n);
				if (count == -1) {
					break;
				}
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// The table always has 256 entries, so any byte index is in range. Entries past
			// ncolors stay 0, and each colour read gets full alpha.
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	private void readContents() {
		boolean done = false;
		while (!(done || err())) {
			int code = read();
			switch (code) {
			case 0x2C: // image separator
				readImage();
				break;
			case 0x21: // extension
				code = read();
				if (code == 0xf9) {
					readGraphicControlExt();
				} else {
					skip();
				}
				break;
			case 0x3b: // terminator
			case -1:
				done = true;
				break;
			case 0x00:
				break;
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	private void readGraphicControlExt() {
		read(); // block size
		int packed = read();
		// The disposal method sits in bits 2 to 4, and 0 is treated as 1. The delay is stored in
		// hundredths of a second and multiplied to milliseconds.
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0) {
			dispose = 1;
		}
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // block terminator
	}

	private void readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) read());
		}
		if (!id.toString().startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLSD();
		if (gctFlag && !err()) {
			gct = readColorTable(gctSize);
			if (gct != null) {
				bgColor = gct[bgIndex];
			}
		}
	}

	private void readImage() {
		ix = readShort();
		iy = readShort();
		iw = readShort();
		ih = readShort();
		int packed = read();
		lctFlag = (packed & 0x80) != 0;
		interlace = (packed & 0x40) != 0;
		// The table size is 2 to the power (n + 1) from the low three bits, so 7 gives 256
		// entries.
		lctSize = 2 << (packed & 7);
		if (lctFlag) {
			lct = readColorTable(lctSize);
			act = lct;
		} else {
			act = gct;
			if (bgIndex == transIndex) {
				bgColor = 0;
			}
		}
		int save = 0;
		// The transparent index is zeroed only for this frame so that setPixels skips it. It is
		// restored after the frame is stored, because the global table serves later frames.
		if (transparency && act != null) {
			save = act[transIndex];
			act[transIndex] = 0;
		}
		if (act == null) {
			status = STATUS_FORMAT_ERROR;
		}
		if (err()) {
			return;
		}
		decodeImageData();
		skip();
		if (err()) {
			return;
		}
		setPixels();
		frames.add(new GifFrame(image, delay));
		if (frames.size() > 1) {
			frames.get(frames.size() - 2).nextFrame = frames.get(frames.size() - 1);
		}
		if (transparency) {
			act[transIndex] = save;
		}
		resetFrame();
	}

	private void readLSD() {
		width = readShort();
		height = readShort();
		int packed = read();
		gctFlag = (packed & 0x80) != 0;
		gctSize = 2 << (packed & 7);
		bgIndex = read();
		read(); // pixel aspect ratio
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	private void resetFrame() {
		// Carries this frame's disposal, rectangle, picture and background into the next
		// setPixels, then clears the per-frame control settings.
		lastDispose = dispose;
		lrx = ix;
		lry = iy;
		lrw = iw;
		lrh = ih;
		lastImage = image;
		lastBgColor = bgColor;
		dispose = 0;
		transparency = false;
		delay = 0;
		lct = null;
	}

	private void skip() {
		do {
			readBlock();
		} while ((blockSize > 0) && !err());
	}
}
