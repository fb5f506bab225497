/*
 * A Runnable queued by FileLogger.log that builds one log line and passes it to
 * FileLogger.writeLog on an executor thread.
 */
package com.brirevo.core.logging;

import android.content.Context;

import java.util.Date;

final class LogTask implements Runnable {
    final Context context;
    final String message;

    LogTask(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        final Runtime runtime = Runtime.getRuntime();
        // Used heap is total memory minus free memory. Both used and max are divided by 1024*1024
        // and shown with two decimals, so 3145728 bytes prints as 3.00 in the default locale's
        // format.
        final long usedMemorySizeInBytes = (runtime.totalMemory() - runtime.freeMemory());
        final long maxMemorySizeInBytes = runtime.maxMemory();
        final double dividerInMb = 1024 * 1024;
        final String usedMemorySizeInMb = NumberFormatUtils.formatDecimal(usedMemorySizeInBytes / dividerInMb, 2);
        final String maxMemorySizeInMb = NumberFormatUtils.formatDecimal(maxMemorySizeInBytes / dividerInMb, 2);
        final Date currentDate = new Date();
        final String dateToStr = DateFormatter.format(currentDate);
        // Produces a line of the form [date][usedMb/maxMb]: message. Every "\/" in the message
        // becomes "/", and a null message throws here.
        final String finalLogMessage = "[" + dateToStr + "][" + usedMemorySizeInMb + "Mb/" + maxMemorySizeInMb + "Mb]: " + this.message.replace("\\/", "/");
        FileLogger.writeLog(this.context, finalLogMessage);
    }
}
