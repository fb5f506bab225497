/*
 * Resolves VAST markup on a background thread, passing each document to the parser's resolver for
 * its root tag until none remains. It then reports the outcome to the parser on the main thread.
 * The Boolean result means failed.
 */
package com.brirevo.core.vast;

import android.os.AsyncTask;

import com.brirevo.core.logging.FileLogger;

class VastParseTask extends AsyncTask<String, Void, Boolean> {

    final VastAdParser parser;

    VastParseTask(VastAdParser parser) {
        this.parser = parser;
    }


    protected Boolean parseVastXml(String... strings) {
        String xml;
        try {
            // No input string counts as success.
            if (strings != null && strings.length > 0) {
                xml = strings[0];
                // Each resolver returns the next markup to process; null or empty ends the loop as
                // success, and cancellation ends it early.
                while (xml != null && xml.length() > 0 && !isCancelled()) {
                    FileLogger.log(parser.context, "processing VAST:\r\n" + xml);
                    if (xml.contains("<VideoAdServingTemplate")) {
                        xml = parser.resolveV1(xml);
                        continue;
                    }
                    if (xml.contains("<VAST")) {
                        xml = parser.resolveV2(xml);
                        continue;
                    }
                    // Markup matching neither root tag is logged and counts as a failure.
                    FileLogger.log(parser.context, "[VAST Parsing error]: " + xml);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.log(parser.context, "[VAST Parsing error]: " + e.getMessage());
            return true;
        }
        return false;
    }


    protected void onResult(Boolean failed) {
        parser.onFinished(failed.booleanValue());
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        return parseVastXml(strings);
    }


    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so a cancelled parse
     * finishes as failed.
     */
    @Override
    protected void onCancelled() {
        parser.onFinished(true);
    }


    @Override
    protected void onPostExecute(Boolean failed) {
        onResult(failed);
    }


}
