package com.teldatec.dreamdays.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture and keeps a JPEG copy of it.
 */
public class ImageSaver {

	/**
	 * Decodes the picture at uri and saves it as dir + name + ".jpg". Returns the bitmap, or null
	 * when the picture cannot be read or decoded.
	 */
	public static Bitmap decodeAndSave(Context context, Uri uri, String dir, String name) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// decodeStream gives null when the data is not a picture; then nothing is written and
			// null is returned.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				new File(dir).mkdirs();
				// The name is appended straight to dir, so dir must end with a separator: "/a/"
				// and "x" give "/a/x.jpg".
				FileOutputStream out = new FileOutputStream(dir + name + ".jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
		} catch (IOException e) {
			// A failure after decoding is only logged; the decoded bitmap is still returned.
			e.printStackTrace();
		}
		return bitmap;
	}
}
