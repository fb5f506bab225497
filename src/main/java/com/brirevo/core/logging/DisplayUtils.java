/*
 * Converts dp to pixels and reads the width and height of the default display.
 */
package com.brirevo.core.logging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

	public static int dipToPx(final Context c, int dp) {
		float density = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest integer. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int)(dp * density + 0.5F);
	}

	@SuppressLint("NewApi")
	public static int[] getScreenSize(final Activity context) {
		int[] ret;
		Point size = new Point();
		WindowManager w = context.getWindowManager();

		// Display.getSize exists from API 13; older versions fall back to getWidth and getHeight.
		// Both branches return {width, height}.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			ret = new int[] { size.x, size.y };
		} else {
			Display d = w.getDefaultDisplay();
			ret = new int[] { d.getWidth(), d.getHeight() };
		}

		return ret;
	}
}
