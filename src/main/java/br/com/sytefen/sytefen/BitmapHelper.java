/*
 * Holds one static decoder that sizes a bitmap to the display before loading its pixels.
 */
package br.com.sytefen.sytefen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import java.io.File;

/**
 * Decodes photos at a reduced size, so a camera image does not take more memory than the screen
 * can show.
 */
public class BitmapHelper {

	/**
	 * Reads the image bounds first, then decodes with the smallest power-of-two inSampleSize that
	 * keeps the image within the display's size.
	 */
	public static Bitmap decodeSampledBitmapFromFile(File file, Display display) {
		Point size = new Point();
		display.getSize(size);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);

		int inSampleSize = 1;
		// Example: a 4000x3000 image on a 1080x1920 display tries 1 (4000 > 1080), then 2 (2000 >
		// 1080), then 4, where 1000 and 750 both fit. It decodes at about 1000x750. The display
		// size is not turned to match the image's orientation.
		while (options.outWidth / inSampleSize > size.x || options.outHeight / inSampleSize > size.y) {
			inSampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
