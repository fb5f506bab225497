/*
 * Runs the app's main screen under Robolectric against a loopback backend and prints what the
 * screen shows. The server is started and made this JVM's backend, a publisher is registered for
 * the app's package, and the activity is built from a launcher intent. The main looper is then
 * stepped until a fragment fills the content frame and the loading view is hidden, or twenty
 * seconds pass, before the title, view tree and recorded requests are printed.
 */
package com.brirevo.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import standin.BackendServer;

/**
 * The start command (see README): launches the main screen as the launcher does, lets the main
 * looper run, and prints the views the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws IOException, InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		// Android creates the manifest's providers when the process starts; Robolectric on first use.
		context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
		try (BackendServer server = BackendServer.start().useAsBackend()) {
			// The publisher id is tied to the app's own package name, so the server's validate
			// answer is 0 (valid) only for a request naming that same package.
			server.publisher("AD_APP_ID_PLACEHOLDER", context.getPackageName(), "brirevo");
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			View loading = activity.findViewById(R.id.pbLoading);
			// The deadline is in real time, so the loop ends after 20 seconds even if the screen
			// never finishes loading.
			long end = System.currentTimeMillis() + 20_000;
			do {
				// Each pass runs 100 ms of looper time and then sleeps 50 ms of real time, so
				// replies from the server's own threads can arrive before the next pass.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			} while ((activity.getFragmentManager().findFragmentById(R.id.content_frame) == null || loading.isShown())
					&& System.currentTimeMillis() < end);
			System.out.println("---- " + activity.getActionBar().getTitle()
					+ (activity.getActionBar().getSubtitle() != null ? " / " + activity.getActionBar().getSubtitle() : ""));
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
			System.out.println("---- backend stand-in requests: " + server.requests());
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resources, are named; framework ids and
		// View.NO_ID (-1) are not. For example, 0x7f0a0012 >>> 24 is 0x7f.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
