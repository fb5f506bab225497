package com.brirevo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a content URI into the path of the file behind it.
 */
public class FilePathResolver {

	/**
	 * @return the file path the provider gives in its data column, or the URI itself when the
	 *         provider names no file
	 */
	public static String getPath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// the provider has no data column or doesn't know the URI
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path != null ? path : uri.toString();
	}
}
