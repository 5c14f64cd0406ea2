/*
 * Shrinks pictures. comWHImage first reads only the picture's dimensions and picks a power-of-two
 * sample size that fits the bounds. It then decodes at that size and recompresses to JPEG at
 * falling quality until the bytes fit the size limit. The bitmap it returns is decoded from those
 * final bytes. getBitmapByte gives full-quality JPEG bytes of a bitmap.
 */
package com.ralsanix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Picture scaling and compression.
 */
public class ImageUtils {

	// Bounds in pixels, size in KB, quality step in percent
	public static final int DefaultHeight = 800;
	public static final int DefaultWidth = 480;
	public static final int DefaultMaxSize = 100;
	public static final int DefaultReduce = 10;

	/**
	 * Decodes the picture file scaled down to fit width x height, then lowers its JPEG quality
	 * by reduce until it is at most maxSize KB. Null when the file is not a picture.
	 */
	public static Bitmap comWHImage(String path, int height, int width,
			int maxSize, int reduce) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit. A 1920 x 1080 picture with bounds 480 x
		// 800 tries 1 and 2 (960 is still over 480) and stops at 4, which gives 480 x 270.
		while (options.outWidth / sampleSize > width
				|| options.outHeight / sampleSize > height) {
			sampleSize *= 2;
		}
		// Must be cleared, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}

		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer division lets a result of up to maxSize KB plus 1023 bytes pass. The loop stops
		// once quality is no longer above reduce, so with reduce 10 the last try is quality 10
		// even if the result is still too large.
		while (out.size() / 1024 > maxSize && quality > reduce) {
			quality -= reduce;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		// The returned bitmap is decoded from the compressed bytes, so it carries the JPEG loss
		// that the size check measured.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** The bitmap as JPEG bytes. */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps as much detail as JPEG allows, with no size limit.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
