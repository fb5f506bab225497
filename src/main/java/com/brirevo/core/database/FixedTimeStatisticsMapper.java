/*
 * Maps FixedTimeStatistics to rows of t5 and back. The timestamp is stored as epoch milliseconds.
 * The type and both parameters are encrypted with CryptoHelper's default key and decrypted in
 * fromCursor in the same column order.
 */
package com.brirevo.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.network.CryptoHelper;

import java.util.Date;

public class FixedTimeStatisticsMapper {

	private static final String TAG = FixedTimeStatisticsMapper.class.getName();
	
	public static ContentValues toContentValues(FixedTimeStatistics statistics) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
		ContentValues values = new ContentValues();
		values.put("t5c1", statistics.getId());
		// getTimestamp must not return null, because getTime is called on it directly.
		values.put("t5c2", statistics.getTimestamp().getTime());
		values.put("t5c3", cryptoHelper.encrypt(statistics.getType()));
		values.put("t5c4", cryptoHelper.encrypt(statistics.getEventParam1()));
		values.put("t5c5", cryptoHelper.encrypt(statistics.getEventParam2()));
		return values;
	}
	
	public static FixedTimeStatistics fromCursor(Cursor cursor) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
		int id = cursor.getInt(cursor.getColumnIndex("t5c1"));
		long timestamp = cursor.getLong(cursor.getColumnIndex("t5c2"));
		String type = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t5c3")));
		String eventParam1 = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t5c4")));
		String eventParam2 = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t5c5")));
		// The stored milliseconds are turned back into the same instant, so a saved Date survives
		// the round trip unchanged.
		return new FixedTimeStatistics(id, new Date(timestamp), type, eventParam1, eventParam2);
	}
}
