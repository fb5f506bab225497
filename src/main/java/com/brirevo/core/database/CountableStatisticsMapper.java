/*
 * Maps CountableStatistics to rows of t4 and back. The id and count are stored in plain form,
 * while the type and both event parameters are encrypted with CryptoHelper's default key.
 * fromCursor reverses toContentValues column by column, so both methods must use the same column
 * names and the same key.
 */
package com.brirevo.core.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.brirevo.core.json.entity.CountableStatistics;
import com.brirevo.core.network.CryptoHelper;

/**
 * Converts count statistics to and from rows of table t4. Column names must match those created in
 * BrirevoDatabaseHelper.
 */
public class CountableStatisticsMapper {

	private static final String TAG = CountableStatisticsMapper.class.getName();
	
	public static ContentValues toContentValues(CountableStatistics statistics) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
		
		ContentValues values = new ContentValues();
		values.put("t4c1", statistics.getId());
		values.put("t4c2", statistics.getCount());
		values.put("t4c3", cryptoHelper.encrypt(statistics.getType()));
		values.put("t4c4", cryptoHelper.encrypt(statistics.getEventParam1()));
		values.put("t4c5", cryptoHelper.encrypt(statistics.getEventParam2()));
		
		return values;
	}
	
	/**
	 * The cursor must be on a row that holds all five t4 columns. If a column is missing,
	 * getColumnIndex returns -1 and the read fails.
	 */
	public static CountableStatistics fromCursor(Cursor cursor) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
		
		int id = cursor.getInt(cursor.getColumnIndex("t4c1"));
		int count = cursor.getInt(cursor.getColumnIndex("t4c2"));
		String type = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t4c3")));
		String eventParam1 = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t4c4")));
		String eventParam2 = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t4c5")));
		
		return new CountableStatistics(id, count, type, eventParam1, eventParam2);
	}
}
