/*
 * Maps Invoker objects to and from rows reached through a content provider. On the way in, string
 * fields go through CryptoHelper.encryptTimed, booleans are stored as 1 or 0, and the validation
 * Date is stored as epoch milliseconds; decryptTimed reverses the string fields on the way out.
 * Categories live in a separate table, reached by appending the encrypted invoker id to the
 * categories URI. saveInvoker writes the main row and then the categories, and getInvoker reads
 * the categories and then the main row; both hold the class lock while they do this.
 */
package com.brirevo.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.network.CryptoHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvokerDao {
	private static final String TAG = InvokerDao.class.getName();

	/**
	 * Categories are left out here because saveInvoker writes them separately.
	 * getLastValidationTime() must be non-null because getTime() is called on it.
	 */
	public static ContentValues toContentValues(Invoker invoker) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
		ContentValues values = new ContentValues();
		values.put("t6c1", cryptoHelper.encryptTimed(invoker.getInvokerId()));
		values.put("t6c2", cryptoHelper.encryptTimed(invoker.getInvokerResource()));
		values.put("t6c3", cryptoHelper.encryptTimed(invoker.getInvokerType()));
		values.put("t6c4", invoker.isVerified() ? 1 : 0);
		values.put("t6c7", invoker.getAffiliateAgreement() ? 1 : 0);
		values.put("t6c10", invoker.getAutoPlay() ? 1 : 0);
		values.put("t6c5", invoker.getInvokerStatus());
		values.put("t6c6", cryptoHelper.encryptTimed(invoker.getRealtimeStatisticsUrl()));
		values.put("t6c8", invoker.getLastValidationTime().getTime());
		values.put("t6c9", invoker.getShowAdAttemptsCount());
		return values;
	}

	/**
	 * Builds a row holding only the encrypted category. The row is tied to its invoker by the URI
	 * used at insert time, not by a column.
	 */
	private static ContentValues categoryContentValues(final String category) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
		ContentValues values = new ContentValues();
		values.put("t8c2", cryptoHelper.encryptTimed(category));
		return values;
	}

	public static Invoker getInvoker(Context context, String invokerId) {
		// Uses the same class lock as saveInvoker, so within one process the two reads never see a
		// save that is only partly done.
		synchronized (InvokerDao.class) {
			CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
			Uri uri = Uri.withAppendedPath(BrirevoContentProvider.invokerCategoriesUri, cryptoHelper.encryptTimed(invokerId));
			Cursor resolverCursor = context.getContentResolver().query(uri,
					new String[]{
							"t10c2",
							"t10c1",
							"t8c2"
					}, null, null, null);
			// Collects every category row for this id. If there are none, the list stays empty.
			resolverCursor.moveToFirst();
			List<String> categories = new ArrayList<String>();
			while (!resolverCursor.isAfterLast()) {
				categories.add(categoryFromCursor(resolverCursor));
				resolverCursor.moveToNext();
			}
			resolverCursor.close();
			// Compares the stored id column with a freshly encrypted id. Lookup therefore depends
			// on encryptTimed producing the same text for the same input.
			resolverCursor = context.getContentResolver().query(BrirevoContentProvider.invokerUri, Invoker.PROJECTION_FULL, "t6c1 = ?", new String[] { cryptoHelper.encryptTimed(invokerId) }, null);
			Invoker invoker = null;
			// Only the first matching row is used. With no row the result is null, even when
			// category rows were found.
			resolverCursor.moveToFirst();
			if (!resolverCursor.isAfterLast()) {
				invoker = invokerFromCursor(resolverCursor, categories);
				resolverCursor.moveToNext();
			}
			resolverCursor.close();
			return invoker;
		}
	}

	/**
	 * Reads columns by name, so the cursor must be positioned on a row and must include every
	 * column used here, as Invoker.PROJECTION_FULL does in getInvoker. Only t6c4 is turned back
	 * into a Boolean; t6c7 and t6c10 are passed on as the stored 0/1 Integers.
	 */
	public static Invoker invokerFromCursor(Cursor resolverCursor, List<String> categories) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);

		String invokerId = cryptoHelper.decryptTimed(resolverCursor.getString(resolverCursor.getColumnIndex("t6c1")));
		String invokerResource = cryptoHelper.decryptTimed(resolverCursor.getString(resolverCursor.getColumnIndex("t6c2")));
		String[] allowedCategories = categories.toArray(new String[0]);
		String invokerType = cryptoHelper.decryptTimed(resolverCursor.getString(resolverCursor.getColumnIndex("t6c3")));
		Boolean verified = resolverCursor.getInt(resolverCursor.getColumnIndex("t6c4")) == 1;
		Integer affiliateAgm = resolverCursor.getInt(resolverCursor.getColumnIndex("t6c7"));
		Integer autoplay = resolverCursor.getInt(resolverCursor.getColumnIndex("t6c10"));
		Integer invokerStatus = resolverCursor.getInt(resolverCursor.getColumnIndex("t6c5"));
		String realtimeStatistics = cryptoHelper.decryptTimed(resolverCursor.getString(resolverCursor.getColumnIndex("t6c6")));
		// Turned back into a Date with new Date(millis), the reverse of getTime() in
		// toContentValues.
		long lastValidatedTime = resolverCursor.getLong(resolverCursor.getColumnIndex("t6c8"));
		Integer showAdAttemptsCount = resolverCursor.getInt(resolverCursor.getColumnIndex("t6c9"));
		return new Invoker(invokerId, invokerResource, allowedCategories, invokerType, verified, invokerStatus, realtimeStatistics, affiliateAgm, autoplay, new Date(lastValidatedTime), showAdAttemptsCount);
	}

	private static String categoryFromCursor(Cursor cursor) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
		String encryptedCategory = cursor.getString(cursor.getColumnIndex("t8c2"));

		return cryptoHelper.decryptTimed(encryptedCategory);
	}

	/**
	 * Works as an upsert. update returns the number of rows changed; a result of zero or less
	 * means no row exists for this id, so the row is inserted. When an existing row was updated,
	 * its old categories are deleted first, so the insert below replaces them instead of adding to
	 * them.
	 */
	public static void saveInvoker(Context context, Invoker invoker) {
		synchronized (InvokerDao.class) {
			CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
			String invokerId = invoker.getInvokerId();
			ContentValues invokerContentValue = InvokerDao.toContentValues(invoker);
			if (context.getContentResolver().update(BrirevoContentProvider.invokerUri, invokerContentValue, "t6c1 = ?", new String[] { cryptoHelper.encryptTimed(invokerId) }) <= 0) {
				context.getContentResolver().insert(BrirevoContentProvider.invokerUri, invokerContentValue);
			}else {
				deleteCategories(context, invokerId);
			}
			// Runs in both branches. getCategories() must be non-null, or the loop in
			// insertCategories throws.
			insertCategories(context, invokerId, invoker.getCategories());
		}
	}

	/**
	 * Inserts one row per array element and does not remove duplicates. An empty array inserts
	 * nothing.
	 */
	private static void insertCategories(Context context, String invokerId, String[] allowedCategories) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
		for (String category : allowedCategories) {
			ContentValues categoryContentValues = InvokerDao.categoryContentValues(category);
			Uri uri = Uri.withAppendedPath(BrirevoContentProvider.invokerCategoriesUri, cryptoHelper.encryptTimed(invokerId));
			context.getContentResolver().insert(uri, categoryContentValues);
		}
	}

	/**
	 * The delete has no selection, so it removes every category row under this invoker's URI.
	 */
	private static void deleteCategories(Context context, String invokerId) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.flavorId);
		Uri uri = Uri.withAppendedPath(BrirevoContentProvider.invokerCategoriesUri, cryptoHelper.encryptTimed(invokerId));
		context.getContentResolver().delete(uri, null, null);
	}
}
