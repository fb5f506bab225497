/*
 * Checks the two Gson adapters registered for Boolean and Date. A Boolean reads as true from the
 * literal true or from the string "true" in any letter case, and anything else, including 1 and
 * "yes", reads as false. Dates are written and read as whole seconds.
 */
package com.brirevo.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TypeAdaptersTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .create();

    @Test
    public void booleansReadFromLiteralsAndStrings() {
        assertTrue(gson.fromJson("true", Boolean.class));
        assertTrue(gson.fromJson("\"true\"", Boolean.class));
        assertTrue(gson.fromJson("\"TRUE\"", Boolean.class));
        assertFalse(gson.fromJson("1", Boolean.class));
        assertFalse(gson.fromJson("\"yes\"", Boolean.class));
        assertEquals("false", gson.toJson(Boolean.FALSE, Boolean.class));
    }

    @Test
    public void datesTravelAsEpochSeconds() {
        // 1234567 ms divided by 1000 gives 1234, and the remaining 567 ms are dropped on writing.
        assertEquals("1234", gson.toJson(new Date(1234567L), Date.class));
        // Reading multiplies by 1000, so 1234 becomes 1234000 ms, not the original 1234567.
        assertEquals(1234000L, gson.fromJson("1234", Date.class).getTime());
    }
}
