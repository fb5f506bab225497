// Stand-in for the support library's MenuItemCompat: hands on to the framework's MenuItem.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {

	public static void setShowAsAction(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public static ActionProvider getActionProvider(MenuItem item) {
		return (ActionProvider) item.getActionProvider();
	}
}
