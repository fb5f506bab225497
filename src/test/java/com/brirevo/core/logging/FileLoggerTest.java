/*
 * Checks FileLogger and StreamUtils. log writes lines to the file from getLogFile, and the test
 * polls that file because a line may appear after log returns. Each line carries a millisecond
 * timestamp and a memory figure before the message. readToString must decode UTF-8 correctly when
 * a multibyte character is cut by a read boundary.
 */
package com.brirevo.core.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void logAppendsTimestampedLinesToTheLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileLogger.log(context, "first");
        waitForLines(FileLogger.getLogFile(context), 1);
        // The message holds a backslash before the slash, and the matched line shows it written as
        // a plain "/".
        FileLogger.log(context, "second \\/ line");
        String[] lines = waitForLines(FileLogger.getLogFile(context), 2);

        // The prefix is [yyyy-MM-dd HH:mm:ss.SSS][n.nnMb/n.nnMb]: with the message after it.
        String stamp = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]\\[\\d+\\.\\d\\dMb/\\d+\\.\\d\\dMb\\]: ";
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches(stamp + "first"));
        assertTrue(lines[1], lines[1].matches(stamp + "second / line"));
    }

    @Test
    public void readToStringKeepsCharactersSplitBetweenReads() {
        // "a" then two-byte characters, so one of them spans the 4096-byte read boundary
        String text = "a" + new String(new char[3000]).replace('\0', '\u00e9');
        // 1 + 3000 × 2 = 6001 bytes, and the é at byte offsets 4095 and 4096 straddles the first
        // read.
        assertEquals(text, StreamUtils.readToString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static String[] waitForLines(File file, int count) throws Exception {
        String text = "";
        // Polls up to 200 times at 25 ms, about 5 seconds, until the file holds count lines.
        for (int i = 0; i < 200 && (text.isEmpty() || text.split("\n").length < count); i++) {
            Thread.sleep(25);
            text = file.exists() ? FileUtils.readFile(file.getPath()) : "";
        }
        return text.split("\n");
    }
}
