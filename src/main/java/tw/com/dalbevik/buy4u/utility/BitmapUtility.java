package tw.com.dalbevik.buy4u.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loading and scaling of photo bitmaps before they are saved for upload.
 */
public class BitmapUtility {

	/**
	 * Decodes the file, skipping pixels by a power of two while both sides stay at least the
	 * requested size, so a large photo is never decoded whole.
	 */
	public static Bitmap loadBitmapWithSize(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Scales the bitmap so its longer side is maxSide, keeping its aspect ratio. A bitmap whose
	 * longer side is no more than maxSide is returned as it is (the same instance).
	 */
	public static Bitmap scaleToAspectRatio(Bitmap bitmap, int maxSide) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (Math.max(width, height) <= maxSide) {
			return bitmap;
		}
		float scale = (float) maxSide / Math.max(width, height);
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
	}
}
