// Stand-in for the support library's FragmentActivity: hands on to android.app.Activity and its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class ab extends Activity {
	private ag fragmentManager;

	/** getSupportFragmentManager */
	public ag g() {
		if (fragmentManager == null) {
			fragmentManager = new ag(getFragmentManager());
		}
		return fragmentManager;
	}
}
