/*
 * Checks CryptoHelper built with two keys, flavorId and DEFAULT_KEY, across its three cipher
 * pairs, its digests and its Base64 decoding. Each pair must decrypt what it encrypted, also
 * across two instances made with the same key. encryptTimed must be repeatable and usable as a
 * single URI path segment, while encryptCbc gives different output on each call.
 */
package com.brirevo.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    private static final String TEXT = "invoker ä/?#=+ 42";

    private final CryptoHelper flavor = new CryptoHelper(CryptoHelper.flavorId);
    private final CryptoHelper standard = new CryptoHelper(CryptoHelper.DEFAULT_KEY);

    @Test
    public void everyCipherRoundTripsWithTheSameKeyOnly() {
        assertEquals(TEXT, standard.decrypt(standard.encrypt(TEXT)));
        assertEquals(TEXT, flavor.decryptTimed(flavor.encryptTimed(TEXT)));
        // A separate instance with the same key decrypts, so the result depends on the key and not
        // on the instance.
        assertEquals(TEXT, flavor.decryptCbc(new CryptoHelper(CryptoHelper.flavorId).encryptCbc(TEXT)));
        assertNotEquals(TEXT, standard.encrypt(TEXT));
        // The same text encrypts differently under the two keys.
        assertNotEquals(flavor.encrypt(TEXT), standard.encrypt(TEXT));
    }

    @Test
    public void encryptTimedIsDeterministicAndOneUriSegment() {
        String id = flavor.encryptTimed("12345");
        assertEquals(id, new CryptoHelper(CryptoHelper.flavorId).encryptTimed("12345"));
        // For numeric input the output is not all digits, so the plain id does not show through.
        assertFalse(id.matches("[0-9]+"));
        Uri uri = Uri.withAppendedPath(Uri.parse("content://a/invoker_categories"), flavor.encryptTimed(TEXT));
        // Two segments mean the ciphertext held no "/" that would split the path, and decrypting
        // the last segment gives back the text.
        assertEquals(2, uri.getPathSegments().size());
        assertEquals(TEXT, flavor.decryptTimed(uri.getLastPathSegment()));
        // The envelope cipher uses a fresh IV each time.
        assertNotEquals(flavor.encryptCbc(TEXT), flavor.encryptCbc(TEXT));
    }

    @Test
    public void nullInGivesNullOut() {
        assertNull(standard.encrypt(null));
        assertNull(standard.decrypt(null));
        assertNull(flavor.encryptTimed(null));
        assertNull(flavor.decryptTimed(null));
        assertNull(flavor.encryptCbc(null));
        assertNull(flavor.decryptCbc(null));
        assertNull(flavor.base64Decode(null));
        assertNull(flavor.md5Hex(null));
        assertNull(flavor.sha1Hex(null));
    }

    @Test
    public void digestsAndBase64() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", flavor.md5Hex("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", flavor.sha1Hex("abc"));
        // The newline in the input is skipped while decoding.
        assertEquals("<VAST/>", new String(flavor.base64Decode("PFZBU1Qv\nPg==")));
        assertTrue(flavor.encryptCbc(TEXT).matches("[A-Za-z0-9+/=]+"));
    }
}
