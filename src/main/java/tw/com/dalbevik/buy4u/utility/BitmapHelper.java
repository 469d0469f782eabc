/*
 * Reads an image file and shrinks it through two BitmapUtility steps bounded by 640. It then
 * rotates it by the angle Utility reads from the file's EXIF data and writes the result as a JPEG
 * through Utility.
 */
package tw.com.dalbevik.buy4u.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;

public class BitmapHelper {

	private static final String TAG = BitmapHelper.class.getSimpleName();

	public static void processImage(File original, File destination){
		Bitmap scaledBitmap = BitmapUtility.loadBitmapWithSize(original, 640, 640);
		Bitmap resizedBitmap = BitmapUtility.scaleToAspectRatio(scaledBitmap, 640);
		MyLog.d(TAG, "origin:(%s, %s), aspect:(%s, %s)",
				scaledBitmap.getWidth(), scaledBitmap.getHeight(),
				resizedBitmap.getWidth(), resizedBitmap.getHeight());
		// The second step may hand back its input unchanged, so the first bitmap is recycled only
		// when a new object was made.
		if (scaledBitmap != resizedBitmap)
			scaledBitmap.recycle();
		float rotationDegrees = Utility.getExifRotationDegrees(original.getAbsolutePath());

		// A zero angle skips building a rotated copy and saves the resized bitmap directly.
		if (rotationDegrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotationDegrees);
			final Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
					resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
			resizedBitmap.recycle();
			Utility.saveBitmapInJpg(rotatedBitmap, destination);
		} else {
			Utility.saveBitmapInJpg(resizedBitmap, destination);
		}
	}

}
