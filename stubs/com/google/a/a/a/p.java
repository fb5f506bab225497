// Stand-in for the analytics tracker: there is no analytics service here, so activity start and stop are not sent anywhere.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

public class p {
	private static p instance;

	/** getInstance */
	public static synchronized p a(Context context) {
		if (instance == null) {
			instance = new p();
		}
		return instance;
	}

	/** activityStart */
	public void a(Activity activity) {
	}

	/** activityStop */
	public void b(Activity activity) {
	}
}
