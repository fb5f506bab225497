/*
 * Exposes the app's SQLite tables through content URIs. Each CRUD method first swaps the
 * placeholder authority in the caller's URI for the package name. It then matches the URI against
 * the codes registered in onCreate and maps that code to a table, t1 to t10. For id-suffixed URIs
 * it adds a key condition to the caller's selection. Writes notify the content resolver on the
 * resolved URI, and queries register that same URI on the cursor they return. The public URI
 * fields and the matcher are static, so onCreate must resolve and register them before any
 * request. Category inserts call this provider's own query to find or create a t8 row before
 * writing a link row.
 */
package com.brirevo.core.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.brirevo.core.json.entity.AdCategories;
import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.CountableStatistics;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.json.entity.PublicUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * A single database helper instance, set up in onCreate, backs every operation.
 */
public class BrirevoContentProvider extends ContentProvider {
	@SuppressWarnings("unused")
	private static final String TAG = BrirevoContentProvider.class.getName();

	//	The authority %AUTHOR1TY% must be resolved prior to use:
	//  it is replaced by the package name of the context.
	public static Uri appSettingsUri = Uri.parse("content://%AUTHOR1TY%/appsettings");
	/**
	 * The static URI fields only become usable after onCreate has resolved the placeholder in
	 * them; before that they still carry the literal %AUTHOR1TY% text.
	 */
	public static Uri publicUserInfoUri = Uri.parse("content://%AUTHOR1TY%/public_user_info");
	public static Uri clientInfoUri = Uri.parse("content://%AUTHOR1TY%/client_info");
	public static Uri invokerUri = Uri.parse("content://%AUTHOR1TY%/invoker");
	public static Uri fixedTimeStatisticsUri = Uri.parse("content://%AUTHOR1TY%/fixed_time_statistics");
	public static Uri countableStatisticsUri = Uri.parse("content://%AUTHOR1TY%/countable_statistics");
	public static Uri adSpecUri = Uri.parse("content://%AUTHOR1TY%/ad_spec");
	public static Uri adSpecCategoriesUri = Uri.parse("content://%AUTHOR1TY%/ad_spec_categories");
	public static Uri adSpecCategoriesStringUri = Uri.parse("content://%AUTHOR1TY%/ad_spec_categories_string");
	public static Uri invokerCategoriesUri = Uri.parse("content://%AUTHOR1TY%/invoker_categories");
	public static Uri adCategoriesUri = Uri.parse("content://%AUTHOR1TY%/ad_categories");
	
	private Uri withPackageAuthority(Uri uri) {
		String packageName = getContext().getPackageName();
		return Uri.parse(uri.toString().replace("%AUTHOR1TY%", packageName));
	}
	
	/**
	 * Reassigns the static fields in place, so code that reads them after provider creation gets
	 * resolved URIs. A second call changes nothing, because the placeholder is already gone.
	 */
	private void resolveUris() {
		appSettingsUri = withPackageAuthority(appSettingsUri);
		publicUserInfoUri = withPackageAuthority(publicUserInfoUri);
		clientInfoUri = withPackageAuthority(clientInfoUri);
		invokerUri = withPackageAuthority(invokerUri);
		fixedTimeStatisticsUri = withPackageAuthority(fixedTimeStatisticsUri);
		countableStatisticsUri = withPackageAuthority(countableStatisticsUri);
		adSpecUri = withPackageAuthority(adSpecUri);
		adSpecCategoriesUri = withPackageAuthority(adSpecCategoriesUri);
		adSpecCategoriesStringUri = withPackageAuthority(adSpecCategoriesStringUri);
		invokerCategoriesUri = withPackageAuthority(invokerCategoriesUri);
		adCategoriesUri = withPackageAuthority(adCategoriesUri);
	}

	/**
	 * A null projection means all columns and always passes. Otherwise every requested name must
	 * be in allColumns. Both are compared as sets, so order and duplicates do not matter, and one
	 * unknown name throws before any SQL runs.
	 */
	private void checkProjection(String[] projection, String[] allColumns) {
		if (projection != null) {
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(allColumns));

			if (!availableColumns.containsAll(requestedColumns)) {
				throw new IllegalArgumentException("Unknown columns in projection");
			}
		}
	}

	/**
	 * The matcher starts empty and returns NO_MATCH for unregistered URIs. That value falls to
	 * each switch's default branch, which throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * A collection path and its "/#" numeric-id form get codes n and n+1, for example 20 and 21.
	 * "#" matches only digit segments and "*" matches any single segment, so ad spec and category
	 * ids may be text.
	 */
	private void registerUris() {
		String packageName = getContext().getPackageName();
		uriMatcher.addURI(packageName, "appsettings", 10);
		uriMatcher.addURI(packageName, "appsettings/#", 11);
		uriMatcher.addURI(packageName, "public_user_info", 110);
		uriMatcher.addURI(packageName, "public_user_info/#", 111);
		uriMatcher.addURI(packageName, "client_info", 20);
		uriMatcher.addURI(packageName, "client_info/#", 21);
		uriMatcher.addURI(packageName,  "invoker", 30);
		uriMatcher.addURI(packageName,  "invoker/#", 31);
		uriMatcher.addURI(packageName, "fixed_time_statistics", 40);
		uriMatcher.addURI(packageName, "fixed_time_statistics/#", 41);
		uriMatcher.addURI(packageName, "countable_statistics", 50);
		uriMatcher.addURI(packageName, "countable_statistics/#", 51);
		uriMatcher.addURI(packageName, "ad_spec", 60);
		uriMatcher.addURI(packageName, "ad_spec/*", 61); // Specific block id
		uriMatcher.addURI(packageName, "ad_spec_categories/*", 71); // Specific block id
		uriMatcher.addURI(packageName, "ad_spec_categories_string/*", 72); // Specific category
		// Both the numeric and the wildcard form map to 76, so a digit or a text pid reaches the
		// same branch.
		uriMatcher.addURI(packageName, "invoker_categories/#", 76);
		uriMatcher.addURI(packageName, "invoker_categories/*", 76);
		uriMatcher.addURI(packageName, "ad_categories", 75);		
	}

	/**
	 * Assigned in onCreate; every CRUD method dereferences it, so none of them may run before
	 * onCreate.
	 */
	private BrirevoDatabaseHelper databaseHelper = null;
	
	/**
	 * Accepts only the six collection codes. All rows go into one transaction.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		uri = withPackageAuthority(uri);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		String table;
		int uriType = uriMatcher.match(uri);
		switch (uriType) {
		case 10: // app settings
			table = "t2";
			break;
		case 110: // public user info
			table = "t7";
			break;
		case 20: // client info
			table = "t3";
			break;
		case 30: // invoker
			table = "t6";
			break;
		case 40: // fixed time statistics
			table = "t5";
			break;
		case 50: // countable statistics
			table = "t4";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		int numInserted = 0;
		db.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long result = db.insert(table, null, cv);
				// A row id of 0 or less counts as failure, since insert returns -1 on error. The
				// throw skips setTransactionSuccessful, so endTransaction rolls back every row
				// already inserted in this call, and no notification is sent.
				if (result > 0) {
					numInserted++;
				} else {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}

			// An empty values array skips the loop, commits nothing, still notifies and returns 0.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// Notification is sent only after the transaction has committed.
		getContext().getContentResolver().notifyChange(uri, null);

		return numInserted;	
	}
	
	/**
	 * For id-suffixed codes the key condition is put before the caller's selection, joined with
	 * "and". Example: .../client_info/7 with selection "x=?" becomes "t3c2=7 and x=?".
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		uri = withPackageAuthority(uri);
		int uriType = uriMatcher.match(uri);

		String table;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriType) {
        case 10: // app settings
        	// The caller's selection is discarded here, so every row of t2 (and of t7 below) is
        	// deleted. The selectionArgs are still passed on unchanged.
        	selection = null;
        	table = "t2";
        	break;
        case 110: // public user info
        	selection = null;
        	table = "t7";
        	break;
        case 20: // client info
        	table = "t3";
            break;
        case 21: // client info specific id
        	table = "t3";
            // The "#" pattern means this segment is all digits, so it is concatenated unquoted.
            // The text ids in cases 61, 71 and 76 go through sqlEscapeString, which wraps them in
            // single quotes.
            String clientInfoId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t3c2=" + clientInfoId;
            } else {
                selection = "t3c2=" + clientInfoId + " and " + selection;
            }
            break;
        case 30: // invoker
        	table = "t6";
            break;
        case 31: // invoker specific id
        	table = "t6";
            String invokerId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t6c1=" + invokerId;
            } else {
                selection = "t6c1=" + invokerId + " and " + selection;
            }
            break;
        case 40: // fixed time statistics
        	table = "t5";
        	break;
        case 41: // fixed time statistics specific id
        	table = "t5";
            String stId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t5c1=" + stId;
            } else {
                selection = "t5c1=" + stId + " and " + selection;
            }
            break;
        case 50: // countable statistics
        	table = "t4";
        	break;
        case 51: // countable statistics specific id
        	table = "t4";
            String csId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t4c1=" + csId;
            } else {
                selection = "t4c1=" + csId + " and " + selection;
            }
            break;
        case 60: // ad spec
        	table = "t1";
        	break;
        case 61: // ad spec specific id
        	table = "t1";
            String blockId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t1c1=" + DatabaseUtils.sqlEscapeString(blockId);
            } else {
            	selection = "t1c1=" + DatabaseUtils.sqlEscapeString(blockId) + " and " + selection;
            }
            break;
        case 71: // ad spec categories specific blockId
            table = "t9";
        	String blockId2 = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t9c1=" + DatabaseUtils.sqlEscapeString(blockId2);
            } else {
            	selection = "t9c1=" + DatabaseUtils.sqlEscapeString(blockId2) + " and " + selection;
            }
            break;
        case 76: // invoker categories specific pid
        	table = "t10";
        	String pid = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t10c1=" + DatabaseUtils.sqlEscapeString(pid);
            } else {
            	selection = "t10c1=" + DatabaseUtils.sqlEscapeString(pid) + " and " + selection;
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // With a null selection SQLiteDatabase.delete removes all rows of the table and returns
        // their count.
        int numDeleted = db.delete(table, selection, selectionArgs);
        
        getContext().getContentResolver().notifyChange(uri, null);

        return numDeleted;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * Maps the same collection codes as bulkInsert plus ad spec, and adds the two category-link
	 * codes 71 and 76. Those two rewrite values into a link row before the shared insert at the
	 * end.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		uri = withPackageAuthority(uri);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		long id = -1;
		int uriType = uriMatcher.match(uri);
        String table = null;

	    switch (uriType) {
	    case 10: // app settings
	    	table = "t2";
	        break;
	    case 110: // public user info
	    	table = "t7";
	    	break;
	    case 20: // client info
	    	table = "t3";
	        break;
	    case 30: // invoker
	        table = "t6";
	        break;
	    case 40: // fixed time statistics
	    	table = "t5";
	        break;
	    case 50: // countable statistics
	    	table = "t4";
	        break;
	    case 60: // ad spec
	    	table = "t1";
	    	break;
	    case 71: // ad spec categories
	    {
	    	// Case 71 reads the category name from values. This provider's query then looks it up
	    	// in t8 through adCategoriesUri, which matches code 75.
	    	String category = values.getAsString("t8c2");

			Cursor cursor = query(adCategoriesUri,
					AdCategories.PROJECTION_FULL,
					"t8c2 = ? ", new String[] {category}, null);
			// On an empty cursor moveToFirst leaves the position after last, which is how
			// "category not found" is detected.
			cursor.moveToFirst();
	    	long categoryId = -1;
	    	if (! cursor.isAfterLast()) {
	    		// When the category exists, its t8c1 id is read with getInt and widened back to
	    		// long.
	    		categoryId = cursor.getInt(cursor.getColumnIndex("t8c1"));
	    	}
	    	else {
		    	table = "t8";
	    		ContentValues categoryValues = new ContentValues();
	    		categoryValues.put("t8c1", (Integer)null);
	    		categoryValues.put("t8c2", category);
	    		// When the category is missing, values is inserted into t8, and the new row id
	    		// becomes the category id.
	    		categoryId = db.insert("t8", null, values);
	    	}
	    	cursor.close();
			
	    	// Now insert the 'real' ad info
	    	if (categoryId >= 0) {
	    		// This clears and refills the caller's own ContentValues object, so after the call
	    		// it holds the link row: the block id from the URI and the category id.
	    		values.clear();
		        values.put("t9c1", uri.getLastPathSegment());
		        values.put("t9c2", categoryId);
	    		table = "t9";
	    	}

	        break;
	    }
	    case 76: // invoker categories
	    {
	    	String category = values.getAsString("t8c2");
	    	
			Cursor cursor = query(adCategoriesUri,
					AdCategories.PROJECTION_FULL,
					"t8c2 = ? ", new String[] {"" + category}, null);
			cursor.moveToFirst();
	    	long categoryId = -1;
	    	if (!cursor.isAfterLast()) {
	    		categoryId = cursor.getInt(cursor.getColumnIndex("t8c1"));
	    	}
	    	else {
		    	table = "t8";
	    		ContentValues categoryValues = new ContentValues();

	    		categoryValues.put("t8c1", (Integer)null);
	    		categoryValues.put("t8c2", category);

	    		categoryId = db.insert("t8", null, values);

	    	}
	    	cursor.close();
			
	    	// Now insert the link between invoker and category
	    	if (categoryId >= 0) {
	    		values.clear();
		        values.put("t10c1", uri.getLastPathSegment());
		        values.put("t10c2", categoryId);
	    		table = "t10";
	    	}

	        break;
	    }
	    default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
	    }
	    
	    // id stays -1 when no insert runs, and insert also returns -1 on failure, so the returned
	    // URI can end in /-1.
	    if (table != null) {
	    	id = db.insert(table, null, values);
	    	getContext().getContentResolver().notifyChange(uri, null);
	    }
	    
	    return Uri.parse(uri + "/" + id);
	}

	@Override
	public boolean onCreate() {
		// Both steps use getContext(), which is available once the system calls onCreate. The
		// helper is fetched last.
		resolveUris();
		registerUris();
		databaseHelper = BrirevoDatabaseHelper.getInstance(getContext());
		return false;
	}

	/**
	 * Reads also open the writable database. For id codes the key goes through appendWhere, and
	 * SQLiteQueryBuilder ANDs that clause with the caller's selection.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		uri = withPackageAuthority(uri);
		int uriType = uriMatcher.match(uri);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        // Using SQLiteQueryBuilder instead of query() method
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String table;
        switch (uriType) {
	        case 10: // app settings
	        	checkProjection(projection, AppSettings.PROJECTION_FULL);
	        	table = "t2";
	            break;
	        case 110: // public user info
	        	checkProjection(projection, PublicUserInfo.PROJECTION_FULL);
	        	table = "t7";
	        	break;
	        case 20: // client info
	        	checkProjection(projection, ClientInfo.PROJECTION_FULL);
	            table = "t3";
	            break;
	        case 21: // client info specific id
	        	checkProjection(projection, ClientInfo.PROJECTION_FULL);
	            table = "t3";
	            queryBuilder.appendWhere("t3c2=" + uri.getLastPathSegment());
	            break;
	        case 30: // invoker
	        	checkProjection(projection, Invoker.PROJECTION_FULL);
	            table = "t6";
	            break;
	        case 31: // invoker specific id
	        	checkProjection(projection, Invoker.PROJECTION_FULL);
	            table = "t6";
	            queryBuilder.appendWhere("t6c1=" + uri.getLastPathSegment());
	            break;
	        case 40: // fixed time statistics
	        	checkProjection(projection, FixedTimeStatistics.PROJECTION_FULL);
	        	table = "t5";
	            break;
	        case 41: // fixed time statistics specific id
	        	checkProjection(projection, FixedTimeStatistics.PROJECTION_FULL);
	        	table = "t5";
	            queryBuilder.appendWhere("t5c1=" + uri.getLastPathSegment());
	            break;
	        case 50: // countable statistics
	        	checkProjection(projection, CountableStatistics.PROJECTION_FULL);
	        	table = "t4";
	            break;
	        case 51: // countable statistics specific id
	        	checkProjection(projection, CountableStatistics.PROJECTION_FULL);
	        	table = "t4";
	            queryBuilder.appendWhere("t4c1=" + uri.getLastPathSegment());
	            break;
	        case 60: // ad spec
	        	checkProjection(projection, AdSpec.PROJECTION_FULL);
	        	table = "t1";
	            break;
	        case 61: // ad spec specific blockId
	        	checkProjection(projection, AdSpec.PROJECTION_FULL);
	        	table = "t1";
	        	String blockId = uri.getLastPathSegment();
	        	queryBuilder.appendWhere("t1c1=" + DatabaseUtils.sqlEscapeString(blockId));
	            break;
	        // The join codes 71, 72 and 76 skip checkProjection, so a projection may name columns
	        // of both joined tables. The comma-separated table list is a cross join narrowed by
	        // t9c2=t8c1. Example: .../ad_spec_categories_string/sports returns t9 rows linked to
	        // the t8 row whose t8c2 is 'sports'.
	        case 72: // ad spec category specific category string
	        	table = "t9, t8";
	        	String category = uri.getLastPathSegment();
	        	queryBuilder.appendWhere("t9c2=t8c1"
	        			+ " and t8c2=" + DatabaseUtils.sqlEscapeString(category));
	        	break;
	        case 71: // ad spec categories specific blockId
        	{
        		String blockIds = uri.getLastPathSegment();
        		// Several block ids become one ? placeholder each. Example: "a,b,c" gives "t9c1
        		// in(?,?,?)", and the three ids are put ahead of any caller selectionArgs, because
        		// the appended clause comes before the selection in the built SQL. split drops
        		// trailing empty pieces, so "a,b," yields two placeholders.
        		if (blockIds.contains(",")) {
        			List<String> args = new ArrayList<String>(Arrays.asList(blockIds.split(",")));
        			queryBuilder.appendWhere("t9c2=t8c1"
    	    	        	+ " and t9c1 in(" + TextUtils.join(",", Collections.nCopies(args.size(), "?")) + ")");
        			if (selectionArgs != null)
        				args.addAll(Arrays.asList(selectionArgs));
        			selectionArgs = args.toArray(new String[0]);
        		}
        		else {
        			// A single block id with no comma is inlined, quoted by sqlEscapeString,
        			// instead of bound.
        			queryBuilder.appendWhere("t9c2=t8c1"
    	        			+ " and t9c1=" + DatabaseUtils.sqlEscapeString(blockIds));
        		}
        		table = "t9, t8";
            	break;
        	}
	        case 76: // invoker categories - PID!
	        	table = "t10, t8";
	        	String pid = uri.getLastPathSegment();
	        	queryBuilder.appendWhere("t10c2=t8c1"
	        			+ " and t10c1=" + DatabaseUtils.sqlEscapeString(pid));
	        	break;
	        case 75: // ad categories
	        	checkProjection(projection, AdCategories.PROJECTION_FULL);
	        	table = "t8";
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // setTables takes the comma list as given, so "t9, t8" joins the two tables in the FROM
        // clause.
        queryBuilder.setTables(table);

		Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor observes the resolved URI, which is the same form the write methods pass to
		// notifyChange.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	/**
	 * Uses the same table and id-prefix rules as delete, with two differences. The app settings
	 * and public user info codes keep the caller's selection, and only the t1 to t7 codes are
	 * accepted; category codes throw. A null selection updates every row of the table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		uri = withPackageAuthority(uri);
		int uriType = uriMatcher.match(uri);

        String table;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriType) {
        case 10: // app settings
        	table = "t2";
            break;
        case 110: // public user info
        	table = "t7";
        	break;
        case 20: // client info
        	table = "t3";
            break;
        case 21: // client info specific id
        	table = "t3";
            String clientInfoId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t3c2=" + clientInfoId;
            } else {
                selection = "t3c2=" + clientInfoId + " and " + selection;
            }
            break;
        case 30: // invoker
        	table = "t6";
            break;
        case 31: // invoker specific id
        	table = "t6";
            String invokerId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t6c1=" + invokerId;
            } else {
                selection = "t6c1=" + invokerId + " and " + selection;
            }
            break;
        case 40: // fixed time statistics
        	table = "t5";
        	break;
        case 41: // fixed time statistics specific id
        	table = "t5";
            String stId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t5c1=" + stId;
            } else {
                selection = "t5c1=" + stId + " and " + selection;
            }
            break;
        case 50: // countable statistics
        	table = "t4";
        	break;
        case 51: // countable statistics specific id
        	table = "t4";
            String csId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t4c1=" + csId;
            } else {
                selection = "t4c1=" + csId + " and " + selection;
            }
            break;
        case 60: // ad spec
        	table = "t1";
        	break;
        case 61: // ad spec specific id
        	table = "t1";
            String blockId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
                selection = "t1c1=" + DatabaseUtils.sqlEscapeString(blockId);
            } else {
            	selection = "t1c1=" + DatabaseUtils.sqlEscapeString(blockId) + " and " + selection;
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        
        int numUpdated = db.update(table, values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);
		
		return numUpdated;
	}
}
