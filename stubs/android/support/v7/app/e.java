// Stand-in for the support library's ActionBarActivity: hands on to the framework activity's own action bar.
package android.support.v7.app;

import android.app.ActionBar;

public class e extends android.support.v4.app.ab {
	private a actionBar;

	/** getSupportActionBar */
	public a h() {
		ActionBar frameworkBar = getActionBar();
		if (actionBar == null && frameworkBar != null) {
			actionBar = new a(frameworkBar);
		}
		return actionBar;
	}

	/** supportRequestWindowFeature */
	public boolean b(int featureId) {
		return requestWindowFeature(featureId);
	}
}
