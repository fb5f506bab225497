package com.brirevo.core.logging;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogger {
	/**
	 * The queue is unbounded, so the pool never grows past 10 threads, and the 1-second keep-alive
	 * never applies. Up to 10 tasks can run at once and writeLog lets one write at a time, so
	 * line order is not guaranteed.
	 */
	private static final Executor executor = new ThreadPoolExecutor(
			10,
			50,
			1L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private static final String TAG = FileLogger.class.getName();

	public static File getLogFile(final Context context) {
		return new File(context.getFilesDir(), "Log.txt");
	}

	public static void log(final Context context, final String message) {
		executor.execute(new LogTask(context, message));
	}

	private static File getNewLogFile(final Context context) {
		return new File(context.getFilesDir(), "NewLog.txt");
	}

	/**
	 * The threshold is 5 * 1024 * 1024 = 5,242,880 bytes. Failures are only printed, and logging
	 * then continues.
	 */
	private static void rotateLogIfNeeded(final Context context) {
		if (getLogFile(context).length() > 5 * 1024 * 1024) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(getLogFile(context)));
				BufferedWriter bw = new BufferedWriter(new FileWriter(getNewLogFile(context)));

				br.close();
				bw.close();

				getLogFile(context).delete();
				getNewLogFile(context).renameTo(getLogFile(context));
			} catch (Exception eException) {
				eException.printStackTrace();
			}
		}
	}

	/**
	 * A null context drops the message. The file is opened in append mode on every call.
	 */
	static synchronized void writeLog(final Context context, final String logMessage) {
		if (context != null) {
			rotateLogIfNeeded(context);
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(getLogFile(context), true));
				bw.append(logMessage + "\n");
				bw.close();
			} catch (Exception eException) {
				eException.printStackTrace();
			}
		}
	}
}
