// Stand-in for the support library's DrawerLayout.DrawerListener.
package android.support.v4.widget;

import android.view.View;

public interface p {
	/** onDrawerSlide */
	void a(View drawerView, float slideOffset);

	void onDrawerOpened(View drawerView);

	void onDrawerClosed(View drawerView);

	/** onDrawerStateChanged */
	void a(int newState);
}
