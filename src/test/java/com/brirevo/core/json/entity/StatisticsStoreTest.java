/*
 * Stores and reloads the two kinds of statistics through their static helpers over the content
 * provider. FixedTimeStatistics keeps one row per event with its timestamp and parameters, and its
 * raw type column is read directly. CountableStatistics keeps one row per type and first
 * parameter, and each increment of an existing pair raises that row's count instead of adding a
 * row.
 */
package com.brirevo.core.json.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.brirevo.core.database.BrirevoContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
    }

    @Test
    public void fixedTimeStatisticsAreStoredEncryptedAndReadBack() {
        FixedTimeStatistics.storeFixedTimeStatistics(context, new FixedTimeStatistics(null, new Date(1234567L),
                FixedTimeStatistics.TYPE_LOGIN, FixedTimeStatistics.P1_SUCCESS, null));

        List<FixedTimeStatistics> loaded = FixedTimeStatistics.loadFixedTimeStatistics(context);
        assertEquals(1, loaded.size());
        // The timestamp comes back to the millisecond, 1234567, with nothing lost.
        assertEquals(1234567L, loaded.get(0).getTimestamp().getTime());
        assertEquals(FixedTimeStatistics.TYPE_LOGIN, loaded.get(0).getType());
        assertEquals(FixedTimeStatistics.P1_SUCCESS, loaded.get(0).getEventParam1());
        // A null second parameter stays null after storage.
        assertNull(loaded.get(0).getEventParam2());
        Cursor rows = context.getContentResolver().query(BrirevoContentProvider.fixedTimeStatisticsUri, null, null, null, null);
        rows.moveToFirst();
        // Reading the table directly bypasses the helper, so this check sees the stored form of
        // the type, which must not contain "login".
        assertFalse(rows.getString(rows.getColumnIndex(FixedTimeStatistics.COL_TYPE)).contains("login"));
        rows.close();
    }

    @Test
    public void countableStatisticsCountPerTypeAndParameter() {
        CountableStatistics.incrementCountableStatistics(context, CountableStatistics.AD_SHOW_ATTEMPTS, "pui-1", null);
        CountableStatistics.incrementCountableStatistics(context, CountableStatistics.AD_SHOW_ATTEMPTS, "pui-1", null);
        // Two increments for pui-1 and one for pui-2 must end as two rows, with counts of 2 and 1.
        CountableStatistics.incrementCountableStatistics(context, CountableStatistics.AD_SHOW_ATTEMPTS, "pui-2", null);

        List<CountableStatistics> loaded = CountableStatistics.loadCountableStatistics(context);
        assertEquals(2, loaded.size());
        // The test expects rows in the order their pairs were first counted, so pui-1 is at index
        // 0.
        assertEquals(CountableStatistics.AD_SHOW_ATTEMPTS, loaded.get(0).getType());
        assertEquals("pui-1", loaded.get(0).getEventParam1());
        assertEquals(2, (int) loaded.get(0).getCount());
        assertEquals("pui-2", loaded.get(1).getEventParam1());
        assertEquals(1, (int) loaded.get(1).getCount());
    }

    @Test
    public void countableStatisticsCountAnEmptyParameter() {
        // An empty parameter is a key like any other: two increments with "" make one row with a
        // count of 2, not two rows.
        CountableStatistics.incrementCountableStatistics(context, CountableStatistics.AD_SHOW_ATTEMPTS, "", null);
        CountableStatistics.incrementCountableStatistics(context, CountableStatistics.AD_SHOW_ATTEMPTS, "", null);

        List<CountableStatistics> loaded = CountableStatistics.loadCountableStatistics(context);
        assertEquals(1, loaded.size());
        assertEquals(2, (int) loaded.get(0).getCount());
    }
}
