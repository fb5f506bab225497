/*
 * Exercises the install-referrer broadcast path: a referrer intent is broadcast, the main looper
 * is drained so the receiver runs, and then the client-info table and the AdManager preferences
 * are inspected. A non-numeric referrer must leave both untouched, while a numeric one becomes the
 * stored channel id.
 */
package com.brirevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.brirevo.core.database.BrirevoContentProvider;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.ClientInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numericReferrerSetsTheChannelAndOthersChangeNothing() {
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();

        // "utm_source=store" is not a number, so no client-info row is written and the channel-id
        // flag stays unset.
        sendReferrer("utm_source=store");
        assertEquals(0, clientInfoRows().getCount());
        assertFalse(AdManager.getInstance(context).getPreferences().isChannelIdRequestDone());

        sendReferrer("4321");
        assertEquals(4321, (int) ClientInfoStore.buildClientInfo(context, null).getChannelId());
        assertTrue(AdManager.getInstance(context).getPreferences().isChannelIdRequestDone());
        Cursor rows = clientInfoRows();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The raw column must differ from the plain os.arch property, so that value is not kept as
        // readable text.
        assertNotEquals(System.getProperty("os.arch"), rows.getString(rows.getColumnIndex("t3c8")));
        rows.close();
    }

    private void sendReferrer(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // sendBroadcast only queues delivery, so idling the main looper runs the receiver before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Cursor clientInfoRows() {
        return context.getContentResolver().query(BrirevoContentProvider.clientInfoUri, ClientInfo.PROJECTION_FULL, null, null, null);
    }
}
