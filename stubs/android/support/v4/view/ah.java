// Stand-in for the support library's MenuItemCompat: hands on to the framework's MenuItem.
package android.support.v4.view;

import android.view.MenuItem;

public class ah {

	/** setShowAsAction */
	public static void a(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	/** getActionProvider */
	public static ActionProvider a(MenuItem item) {
		return (ActionProvider) item.getActionProvider();
	}
}
