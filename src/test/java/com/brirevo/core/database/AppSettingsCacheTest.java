/*
 * Checks AppSettingsCache through the content provider. getSettings must return defaults before
 * anything is saved, and values from a saved login reply must come back over those defaults. The
 * second test saves the same AppSettings object twice to show that a later save replaces an
 * earlier value, even with null.
 */
package com.brirevo.core.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.json.entity.enums.AppSettingsStringArray;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        // Android creates the manifest's providers when the process starts; Robolectric on first use.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
    }

    @Test
    public void defaultsBeforeAnyLogin() {
        AppSettings settings = AppSettingsCache.getSettings(context);
        // Every integer and boolean key must have a non-null default, so an enum constant added
        // without a default fails here.
        for (AppSettingsInteger key : AppSettingsInteger.values()) {
            assertNotNull(key.name(), settings.getIntegerSetting(key));
        }
        for (AppSettingBoolean key : AppSettingBoolean.values()) {
            assertNotNull(key.name(), settings.getBooleanSetting(key));
        }
        // Backend hosts default to an empty array rather than null, while the static adServerHosts
        // holds one host.
        assertEquals(0, settings.getStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS).length);
        assertArrayEquals(new String[] { "ads.example" }, AppSettingsCache.adServerHosts);
    }

    @Test
    public void savedLoginSettingsComeBackOverDefaults() {
        // The JSON keys map onto enum settings: app_host_url_list to BACKEND_HOSTS,
        // frequency_display_ad to FREQUENCY_DISPLAY_AD, show_ad_on_start to SHOW_AD_ON_START and
        // tiny_url_host to TINY_URL_HOST.
        AppSettings reply = new Gson().fromJson("{\"app_host_url_list\":[\"one.example\",\"two.example\"],"
                + "\"frequency_display_ad\":7,\"show_ad_on_start\":false,\"tiny_url_host\":\"t.example:8443\"}",
                AppSettings.class);
        AppSettingsCache.saveSettings(context, reply);
        reply.setStringSetting(AppSettingsString.TINY_URL_HOST, null);
        AppSettingsCache.saveSettings(context, reply);

        AppSettings settings = AppSettingsCache.getSettings(context);
        assertArrayEquals(new String[] { "one.example", "two.example" },
                settings.getStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS));
        assertEquals(7, (int) settings.getIntegerSetting(AppSettingsInteger.FREQUENCY_DISPLAY_AD));
        assertFalse(settings.getBooleanSetting(AppSettingBoolean.SHOW_AD_ON_START));
        // The second save's null replaces the "t.example:8443" written by the first save.
        assertNull(settings.getStringSetting(AppSettingsString.TINY_URL_HOST));
        // LOGIN_TIMEOUT was absent from the reply, so its default of 10000 still shows.
        assertEquals(10000, (int) settings.getIntegerSetting(AppSettingsInteger.LOGIN_TIMEOUT));
    }
}
