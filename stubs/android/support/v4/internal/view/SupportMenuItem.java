// Stand-in for the support library's SupportMenuItem: a menu item that takes a support action provider.
package android.support.v4.internal.view;

import android.support.v4.view.ActionProvider;
import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
	SupportMenuItem setSupportActionProvider(ActionProvider actionProvider);
}
