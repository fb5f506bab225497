// Stand-in for the support library's SupportMenuItem: a menu item that takes a support action provider.
package android.support.v4.c.a;

import android.support.v4.view.ActionProvider;
import android.view.MenuItem;

public interface b extends MenuItem {
	/** setSupportActionProvider */
	b a(ActionProvider actionProvider);
}
