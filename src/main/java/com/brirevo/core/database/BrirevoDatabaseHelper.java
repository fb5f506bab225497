/*
 * Defines and versions a ten-table SQLite database on top of Android's SQLiteOpenHelper. onCreate
 * builds every table, and onUpgrade drops them all and calls onCreate again, so a version change
 * discards every stored row. The helper opens the database lazily, when a readable or writable
 * handle is first requested.
 */
package com.brirevo.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages brirevo.db. Each getInstance call builds a new helper on the application context
 * rather than the caller's context.
 */
public class BrirevoDatabaseHelper extends SQLiteOpenHelper {

	// versions are used to check whether to execute onCreate or onUpgrade methods!
	private static final int DATABASE_VERSION = 8;
	private static final String NAME = "brirevo.db";
	
	private BrirevoDatabaseHelper(Context context) {
		super(context, NAME, null, DATABASE_VERSION);
	}

	public static BrirevoDatabaseHelper getInstance(Context context) {
		return new BrirevoDatabaseHelper(context.getApplicationContext());
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("PRAGMA foreign_keys=ON;");

		String app_settings_sql = "CREATE TABLE t2 (t2c1 TEXT PRIMARY KEY, t2c2 TEXT, t2c3 TEXT);";
		db.execSQL(app_settings_sql);		

		String public_user_info_sql = "CREATE TABLE t7 (t7c1 TEXT PRIMARY KEY, t7c2 TEXT, t7c3 TEXT);";
		db.execSQL(public_user_info_sql);
		
		// t3 has no primary key, so nothing stops extra rows; ClientInfoStore updates every row
		// and reads only the first one.
		String client_info_sql = "CREATE TABLE t3 (t3c1 TEXT,t3c2 INTEGER,t3c3 INTEGER, t3c4 TEXT, t3c5 INTEGER, t3c6 TEXT,t3c7 TEXT,t3c8 TEXT,t3c9 TEXT,t3c10 TEXT,t3c11 TEXT,t3c12 REAL);";
		db.execSQL(client_info_sql);
		
		String invoker_sql = "CREATE TABLE t6 (t6c1 TEXT PRIMARY KEY, t6c2 TEXT, t6c3 TEXT, t6c4 INTEGER, t6c5 INTEGER, t6c6 TEXT, t6c7 INTEGER, t6c8 INTEGER, t6c9 INTEGER, t6c10 INTEGER );";
		
		db.execSQL(invoker_sql);
		
		String fixed_time_statistics_sql = "CREATE TABLE t5 (t5c1 INTEGER PRIMARY KEY,t5c2 INTEGER, t5c3 TEXT, t5c4 TEXT, t5c5 TEXT);";
		db.execSQL(fixed_time_statistics_sql);
		
		String countable_statistics_sql = "CREATE TABLE t4 (t4c1 INTEGER PRIMARY KEY,t4c2 INTEGER, t4c3 TEXT, t4c4 TEXT, t4c5 TEXT);";
		db.execSQL(countable_statistics_sql);

		String ad_spec_sql = "CREATE TABLE t1 (t1c1 TEXT PRIMARY KEY,t1c2 TEXT, t1c3 TEXT, t1c4 INTEGER, t1c5 INTEGER, t1c6 TEXT );";

		db.execSQL(ad_spec_sql);

		String ad_categories_sql = "CREATE TABLE t8 (t8c1 INTEGER PRIMARY KEY,t8c2 TEXT);";
		db.execSQL(ad_categories_sql);

		// Neither t9 nor t10 has a key, so the same pair can be stored more than once.
		String ad_spec_categories_sql = "CREATE TABLE t9 (t9c1 TEXT,t9c2 INTEGER);";
		db.execSQL(ad_spec_categories_sql);

		String invoker_categories_sql = "CREATE TABLE t10 (t10c1 TEXT,t10c2 INTEGER);";
		db.execSQL(invoker_categories_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop uses IF EXISTS, so a table that was absent in an older version does not make
		// the upgrade fail.
		db.execSQL("DROP TABLE IF EXISTS t2");
		db.execSQL("DROP TABLE IF EXISTS t7");
		db.execSQL("DROP TABLE IF EXISTS t3");
		db.execSQL("DROP TABLE IF EXISTS t6");
		db.execSQL("DROP TABLE IF EXISTS t5");
		db.execSQL("DROP TABLE IF EXISTS t4");
		db.execSQL("DROP TABLE IF EXISTS t1");
		db.execSQL("DROP TABLE IF EXISTS t8");
		db.execSQL("DROP TABLE IF EXISTS t9");
		db.execSQL("DROP TABLE IF EXISTS t10");
		onCreate(db);
	}
}
