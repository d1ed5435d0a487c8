/*
 * readHeader takes the logical screen size and the global colour table. readContents then walks
 * the blocks until the trailer, an error or quit. A graphic control extension only stores
 * disposal, transparency and delay in fields that the next image uses and then resets. Each image
 * is LZW-decoded into colour indices, painted into one persistent canvas after disposing of the
 * previous frame's area, and copied into a fresh full-size bitmap. Any read failure sets status,
 * after which the loops stop.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes an animated GIF (GIF87a/GIF89a) frame by frame. Each full frame is handed to the
 * {@link BitmapDecodeCallback} as soon as it is decoded, together with the delay of the frame before
 * it; without a callback the frames are kept and returned by {@link #getFrames()}.
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * GIF LZW codes are at most 12 bits, so the dictionary holds 4096 entries.
	 */
	private static final int MAX_STACK_SIZE = 4096;

	public interface BitmapDecodeCallback {
		void onDecoded(Bitmap bmp, int lastDelay);
	}

	private InputStream in;
	private int status;
	/**
	 * volatile, so a quit set from another thread is seen by the decoding loop.
	 */
	private volatile boolean quit;
	private BitmapDecodeCallback callback;
	private final Vector<GifFrame> frames = new Vector<GifFrame>();

	private int width, height;
	private int[] gct;
	private int bgIndex;
	/**
	 * image is the full canvas kept across frames; previous is the snapshot restored by disposal
	 * method 3.
	 */
	private int[] image;
	private int[] previous;

	// graphic control extension of the next image
	private int dispose;
	/**
	 * Disposal method of the frame already drawn, applied before the next one is drawn.
	 */
	private int lastDispose;
	private boolean transparency;
	private int transIndex;
	private int delay;
	private int lastDelay;
	// last image rectangle, for disposal
	private int lrx, lry, lrw, lrh;

	/**
	 * A data sub-block holds at most 255 bytes.
	 */
	private final byte[] block = new byte[256];
	private int blockSize;

	public void setBitmapDecodeCallback(BitmapDecodeCallback callback) {
		this.callback = callback;
	}

	/** Stops decoding after the frame being decoded. */
	public void quit() {
		quit = true;
	}

	public Vector<GifFrame> getFrames() {
		return frames;
	}

	/** Reads the whole stream; returns {@link #STATUS_OK} or an error status. */
	public int read(InputStream is) {
		// The status starts as OK for every call.
		status = STATUS_OK;
		if (is == null) {
			return STATUS_OPEN_ERROR;
		}
		in = is;
		try {
			readHeader();
			if (status == STATUS_OK) {
				readContents();
			}
		} finally {
			try {
				// The stream is always closed, even when decoding fails.
				is.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
		return status;
	}

	/**
	 * End of stream or an I/O error yields 0 and sets FORMAT_ERROR, so callers keep going on zeros
	 * until they check the status.
	 */
	private int read() {
		try {
			int b = in.read();
			if (b < 0) {
				status = STATUS_FORMAT_ERROR;
				return 0;
			}
			return b;
		} catch (IOException e) {
			status = STATUS_FORMAT_ERROR;
			return 0;
		}
	}

	private int readShort() {
		// Little-endian; for example, bytes 0x40 0x01 give 320.
		return read() | (read() << 8);
	}

	/**
	 * Reads one length-prefixed sub-block into block and returns the number of bytes read. A short
	 * read flags an error, and a size of 0 is the terminator.
	 */
	private int readBlock() {
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				while (n < blockSize) {
					int count = in.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (IOException e) {
				// short block
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	private void skip() {
		do {
			readBlock();
		} while (blockSize > 0 && status == STATUS_OK);
	}

	private int[] readColorTable(int ncolors) {
		int[] tab = new int[256];
		// Colours are stored opaque as 0xffRRGGBB; entries past ncolors stay 0, which setPixels
		// treats as transparent.
		for (int i = 0; i < ncolors; i++) {
			int r = read(), g = read(), b = read();
			tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return status == STATUS_OK ? tab : null;
	}

	private void readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) read());
		}
		// Only the "GIF" prefix is checked; the version characters are not.
		if (!id.toString().startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		width = readShort();
		height = readShort();
		int packed = read();
		boolean gctFlag = (packed & 0x80) != 0;
		// The table size is 2 << n; for example, n = 7 gives 256 colours and n = 0 gives 2.
		int gctSize = 2 << (packed & 7);
		bgIndex = read();
		read(); // pixel aspect ratio
		if (gctFlag && status == STATUS_OK) {
			gct = readColorTable(gctSize);
		}
		if (width <= 0 || height <= 0) {
			status = STATUS_FORMAT_ERROR;
		}
	}

	private void readContents() {
		boolean done = false;
		while (!(done || status != STATUS_OK || quit)) {
			int code = read();
			switch (code) {
				// These are GIF block introducers: image descriptor (0x2C), extension (0x21),
				// trailer (0x3B), and stray zero bytes, which are skipped.
				case 0x2C:
					readImage();
					break;
				case 0x21:
					code = read();
					if (code == 0xf9) {
						readGraphicControlExt();
					} else {
						// Extensions other than graphic control, such as comments or application
						// data, are skipped sub-block by sub-block.
						skip();
					}
					break;
				case 0x3b:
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
		// Bits 2 to 4 hold the disposal method; "unspecified" (0) is treated as 1, leave in place.
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0) {
			dispose = 1;
		}
		transparency = (packed & 1) != 0;
		// Delay is given in hundredths of a second; for example, 10 becomes 100 ms.
		delay = readShort() * 10;
		transIndex = read();
		read(); // block terminator
	}

	private void readImage() {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = read();
		boolean lctFlag = (packed & 0x80) != 0;
		boolean interlace = (packed & 0x40) != 0;
		int lctSize = 2 << (packed & 7);
		int[] act = lctFlag ? readColorTable(lctSize) : gct;
		// An image with no local table and no global table is a format error.
		if (act == null || status != STATUS_OK) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int save = 0;
		if (transparency) {
			// The transparent entry is set to 0 for this frame, so setPixels skips those pixels.
			// It is restored afterwards, because act may be the shared global table.
			save = act[transIndex];
			act[transIndex] = 0;
		}
		byte[] pixels = decodeImageData(iw * ih);
		// Consumes any remaining data sub-blocks up to the terminator.
		skip();
		if (status != STATUS_OK) {
			return;
		}
		setPixels(pixels, act, ix, iy, iw, ih, interlace);
		// Each frame gets its own copy of the canvas, so later drawing does not change bitmaps
		// already handed out.
		Bitmap bitmap = Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
		if (callback != null) {
			callback.onDecoded(bitmap, lastDelay);
		} else {
			frames.add(new GifFrame(bitmap, delay));
		}
		if (transparency) {
			act[transIndex] = save;
		}
		// The rectangle and disposal are kept for the next frame's disposal. The control fields
		// are reset so that an image without its own extension uses defaults.
		lastDispose = dispose;
		lrx = ix;
		lry = iy;
		lrw = iw;
		lrh = ih;
		lastDelay = delay;
		dispose = 0;
		transparency = false;
		delay = 0;
	}

	private void setPixels(byte[] pixels, int[] act, int ix, int iy, int iw, int ih, boolean interlace) {
		if (image == null) {
			image = new int[width * height];
		}
		// dispose of the previous frame as it asked
		if (lastDispose == 2) {
			int c = transparency || gct == null ? 0 : gct[bgIndex];
			for (int y = lry; y < Math.min(lry + lrh, height); y++) {
				int line = y * width;
				for (int x = lrx; x < Math.min(lrx + lrw, width); x++) {
					image[line + x] = c;
				}
			}
		} else if (lastDispose == 3 && previous != null) {
			System.arraycopy(previous, 0, image, 0, image.length);
		}
		// A frame that will ask to be restored saves the canvas before it is drawn.
		if (dispose == 3) {
			if (previous == null) {
				previous = new int[image.length];
			}
			System.arraycopy(image, 0, previous, 0, image.length);
		}
		// Interlaced rows come in four passes; for example, with ih = 10 the order is 0, 8, then
		// 4, then 2, 6, then 1, 3, 5, 7, 9.
		int pass = 1, inc = 8, iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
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
						default:
							break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			// Rows below the canvas are dropped, and the row end is clipped at the right edge.
			if (line >= height) {
				continue;
			}
			int k = line * width;
			int dx = k + ix;
			int dlim = Math.min(dx + iw, k + width);
			int sx = i * iw;
			while (dx < dlim) {
				int c = act[pixels[sx++] & 0xff];
				// Colour 0 (transparent) leaves the canvas pixel from earlier frames showing.
				if (c != 0) {
					image[dx] = c;
				}
				dx++;
			}
		}
	}

	/** LZW-decodes the image data sub-blocks into colour indices. */
	private byte[] decodeImageData(int npix) {
		// Strings are stored as prefix code plus last byte. Walking a chain yields bytes in
		// reverse, so they are pushed onto pixelStack and popped one per pixel.
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_STACK_SIZE];
		byte[] suffix = new byte[MAX_STACK_SIZE];
		byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

		int dataSize = read();
		// For example, a minimum code size of 8 gives clear = 256, end = 257, first free code 258,
		// and 9-bit codes.
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
		for (int i = 0; i < npix; ) {
			if (top == 0) {
				// Bytes are added to datum least significant first until a whole code is
				// available, refilling from the next sub-block as needed.
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						// If the data ends early, decoding stops, and the remaining pixels stay
						// index 0.
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				// A code beyond the next free entry, or the end code, ends decoding.
				if (code > available || code == endOfInformation) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				// The first code after a clear is output directly and starts the chain.
				if (oldCode == -1) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// A code equal to the next free entry is not defined yet; its string is the
				// previous string plus that string's first byte.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				// Once the table is full, decoding stops rather than adding entries.
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				// The code width grows when the next free code reaches a power of two; for
				// example, available 512 with mask 511 gives size 10 and mask 1023.
				if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			// Each pass of the loop emits one pixel from the stack, and a new code is read only
			// when the stack is empty.
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		return pixels;
	}
}
