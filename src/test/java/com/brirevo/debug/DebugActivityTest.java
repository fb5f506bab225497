/*
 * Drives DebugActivity's controls under Robolectric: the mock VAST checkbox, the environment
 * spinner, publisher id saving and log sending. setUp makes Robolectric create the app's content
 * provider, then builds the activity and keeps AdManager's PreferencesStore. Each test acts on a
 * view by id and then checks that store, the invoker table read back through InvokerDao, a started
 * intent, or requests recorded by a BackendServer.
 */
package com.brirevo.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.json.entity.GetAdRequestEntity;
import com.brirevo.core.json.entity.GetAdResponseEntity;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.json.entity.SecureResponse;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.CryptoHelper;
import com.brirevo.core.network.ResponseListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Date;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private DebugActivity activity;
    private PreferencesStore settings;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brirevo.alfaplayer").release();
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        settings = AdManager.getInstance(activity).getPreferences();
    }

    /**
     * Stores a validated invoker with a current validation time, so a test can see that saving the
     * publisher id resets it to 0.
     */
    private Invoker storeValidatedInvoker(String pui) {
        Invoker invoker = new Invoker(pui, "com.brirevo.alfaplayer", new String[0], Invoker.INVOKER_TYPE_ANDROID_APP, true,
                Invoker.INVOKER_STATUS_VALID, null, 1, 1, new Date(), 0);
        InvokerDao.saveInvoker(activity, invoker);
        return invoker;
    }

    @Test
    public void mockVastReadsTheNextAdFromGetAdTxt() throws Exception {
        ((CheckBox) activity.findViewById(R.id.cbMockVast)).performClick();
        // The checkbox click alone must turn the mock VAST preference on.
        assertTrue(settings.isMockVastEnabled());
        // The reply is encrypted with encryptCbc under flavorId and wrapped in a SecureResponse,
        // then written to getAd.txt in external storage for the mock path to read.
        String data = new CryptoHelper(CryptoHelper.flavorId).encryptCbc("{\"ads\":[{\"id\":\"mock-7\"}]}");
        FileWriter file = new FileWriter(new File(Environment.getExternalStorageDirectory(), "getAd.txt"));
        file.write(new Gson().toJson(new SecureResponse(CryptoHelper.flavorId, data)));
        file.close();
        // One-element array so the anonymous listener can hand its result back out.
        final GetAdResponseEntity[] reply = new GetAdResponseEntity[1];
        AdManager.getInstance(activity).getApiClient().sendGetAd("key", new GetAdRequestEntity(null, null, null),
                new ResponseListener<GetAdResponseEntity>() {
                    public void onSuccess(GetAdResponseEntity result) {
                        reply[0] = result;
                    }

                    public void onError(com.android.volley.VolleyError error) {
                    }
                });
        // Reads the reply right after sendGetAd returns, so it passes only if the mocked client
        // called onSuccess during that call.
        assertEquals("mock-7", reply[0].getAds()[0].getServerId());
    }

    @Test
    public void environmentRebuildsTheClientAndLogsInThere() throws Exception {
        // Starts a local backend and registers it as the backend the app talks to.
        BackendServer server = BackendServer.start().useAsBackend();
        try {
            Object before = AdManager.getInstance(activity).getApiClient();
            ((Spinner) activity.findViewById(R.id.spEnvironment)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, settings.getEnvironment());
            // Reference comparison: changing the environment must build a new API client.
            assertTrue(before != AdManager.getInstance(activity).getApiClient());
            // The login goes out on another thread, so this polls up to 1500 times with 10 ms
            // sleeps (about 15 s of sleep) until the request appears.
            for (int i = 0; i < 1500 && !server.requests().contains("POST ptp.stage.ads.example /login"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(server.requests().toString(), server.requests().contains("POST ptp.stage.ads.example /login"));
        } finally {
            server.close();
            // Puts the environment back to 0 even when an assertion fails.
            settings.setEnvironment(0);
        }
    }

    @Test
    public void savesPublisherIdOrPutsTheDefaultBack() {
        EditText input = (EditText) activity.findViewById(R.id.edtSavePui);
        storeValidatedInvoker("pub-42");
        // Surrounding spaces are trimmed before saving, and saving resets the stored invoker's
        // last validation time to 0.
        input.setText(" pub-42 ");
        activity.findViewById(R.id.btnSavePui).performClick();
        assertEquals("pub-42", settings.getPui());
        assertEquals(0L, InvokerDao.getInvoker(activity, "pub-42").getLastValidationTime().getTime());

        storeValidatedInvoker("YOUR_DEFAULT_PUI");
        // An empty id shows a toast and puts YOUR_DEFAULT_PUI back into the field and into the
        // activity; that invoker's validation time is reset too.
        input.setText("");
        activity.findViewById(R.id.btnSavePui).performClick();
        assertEquals("WRONG PUI", ShadowToast.getTextOfLatestToast());
        assertEquals("YOUR_DEFAULT_PUI", input.getText().toString());
        assertEquals("YOUR_DEFAULT_PUI", activity.getPui());
        assertEquals(0L, InvokerDao.getInvoker(activity, "YOUR_DEFAULT_PUI").getLastValidationTime().getTime());
    }

    @Test
    public void sendsTheLogAsAMailAttachment() throws Exception {
        // Writes a known first line into the log file before the button is pressed.
        FileWriter log = new FileWriter(FileLogger.getLogFile(activity));
        log.write("line one\n");
        log.close();
        activity.findViewById(R.id.btnSendLogs).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File attached = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The attachment is a copy under the external cache directory.
        assertTrue(attached.getPath().startsWith(activity.getExternalCacheDir().getPath()));
        // the screen logs in on start, and that login may add its own lines after this one
        assertTrue(new String(Files.readAllBytes(attached.toPath()), "UTF-8").startsWith("line one\n"));
    }
}
