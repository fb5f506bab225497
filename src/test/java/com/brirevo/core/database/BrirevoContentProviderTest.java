/*
 * Tests BrirevoContentProvider URIs that take an id as their last path segment. Rows inserted
 * under one segment are queried back by that segment. The ad-spec categories URI also accepts a
 * comma-separated list of ids and returns the rows for each listed id. A delete with no selection
 * on the public user info URI reports how many rows it removed.
 */
package com.brirevo.core.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrirevoContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void startProvider() {
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        resolver.acquireContentProviderClient(context.getPackageName()).release();
    }

    /**
     * Builds a row holding only the t8c2 column, because the id the row belongs to comes from the
     * URI segment, not from the values.
     */
    private static ContentValues category(String name) {
        ContentValues values = new ContentValues();
        values.put("t8c2", name);
        return values;
    }

    private int count(Uri uri, String segment) {
        // Null projection and selection ask for every column of every row under the segment.
        Cursor rows = resolver.query(Uri.withAppendedPath(uri, segment), null, null, null, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    @Test
    public void categoryLinksAreFoundByNumericPidAndByBlockIdList() {
        resolver.insert(Uri.withAppendedPath(BrirevoContentProvider.invokerCategoriesUri, "123"), category("music"));
        assertEquals(1, count(BrirevoContentProvider.invokerCategoriesUri, "123"));

        resolver.insert(Uri.withAppendedPath(BrirevoContentProvider.adSpecCategoriesUri, "b1"), category("music"));
        resolver.insert(Uri.withAppendedPath(BrirevoContentProvider.adSpecCategoriesUri, "b2"), category("news"));
        // "b1,b2" matches both inserted rows, one under each id, which gives 2.
        assertEquals(2, count(BrirevoContentProvider.adSpecCategoriesUri, "b1,b2"));
    }

    @Test
    public void publicUserInfoRowsCanBeDeleted() {
        ContentValues values = new ContentValues();
        values.put("t7c1", "key");
        resolver.insert(BrirevoContentProvider.publicUserInfoUri, values);

        assertEquals(1, resolver.delete(BrirevoContentProvider.publicUserInfoUri, null, null));
    }
}
