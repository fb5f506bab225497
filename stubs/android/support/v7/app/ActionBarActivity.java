// Stand-in for the support library's ActionBarActivity: hands on to the framework activity's own action bar.
package android.support.v7.app;

public class ActionBarActivity extends android.support.v4.app.FragmentActivity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		android.app.ActionBar frameworkBar = getActionBar();
		if (actionBar == null && frameworkBar != null) {
			actionBar = new ActionBar(frameworkBar);
		}
		return actionBar;
	}

	public boolean supportRequestWindowFeature(int featureId) {
		return requestWindowFeature(featureId);
	}
}
