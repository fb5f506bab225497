/*
 * Stores an Invoker through InvokerDao, updates it and reads it back, checking that its fields
 * survive the round trip. It then reads the invoker table directly through the content provider to
 * confirm that the raw id and resource columns do not hold the saved text.
 */
package com.brirevo.core.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.brirevo.core.json.entity.Invoker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InvokerDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
    }

    @Test
    public void invokerWithCategoriesIsStoredEncryptedAndReadBack() {
        Invoker invoker = new Invoker("pui-1", "com.example.app", new String[] { "music", "news" }, Invoker.INVOKER_TYPE_ANDROID_APP,
                true, Invoker.INVOKER_STATUS_VALID, "http://stats.example/rt", 1, 0, new Date(1700000000000L), 3);
        // Saving pui-1 a second time with a changed attempt count updates the existing row: the
        // direct query later finds one row, and the read-back count is 4.
        InvokerDao.saveInvoker(context, invoker);
        invoker.setShowAdAttemptsCount(4);
        InvokerDao.saveInvoker(context, invoker);

        Invoker stored = InvokerDao.getInvoker(context, "pui-1");
        assertEquals("com.example.app", stored.getInvokerResource());
        assertArrayEquals(new String[] { "music", "news" }, stored.getCategories());
        assertEquals(Invoker.INVOKER_TYPE_ANDROID_APP, stored.getInvokerType());
        assertTrue(stored.isVerified());
        assertEquals("http://stats.example/rt", stored.getRealtimeStatisticsUrl());
        assertFalse(stored.getAutoPlay());
        // The validation time comes back to the exact millisecond, 1700000000000.
        assertEquals(1700000000000L, stored.getLastValidationTime().getTime());
        assertEquals(4, (int) stored.getShowAdAttemptsCount());
        // An id that was never saved returns null rather than an empty Invoker.
        assertNull(InvokerDao.getInvoker(context, "pui-2"));

        Cursor rows = context.getContentResolver().query(BrirevoContentProvider.invokerUri, Invoker.PROJECTION_FULL, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The raw values must contain neither "pui" nor "example", both of which appear in the
        // saved id and resource.
        assertFalse(rows.getString(rows.getColumnIndex("t6c1")).contains("pui"));
        assertFalse(rows.getString(rows.getColumnIndex("t6c2")).contains("example"));
        rows.close();
    }
}
