// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.os.Bundle;

public class ag {
	final android.app.FragmentManager manager;

	ag(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** findFragmentById */
	public Fragment a(int id) {
		return (Fragment) manager.findFragmentById(id);
	}

	/** beginTransaction */
	public FragmentTransaction a() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	/** executePendingTransactions */
	public boolean b() {
		return manager.executePendingTransactions();
	}

	/** popBackStack */
	public void c() {
		manager.popBackStack();
	}

	/** getBackStackEntryCount */
	public int d() {
		return manager.getBackStackEntryCount();
	}

	/** getFragment */
	public Fragment a(Bundle bundle, String key) {
		return (Fragment) manager.getFragment(bundle, key);
	}

	/** putFragment */
	public void a(Bundle bundle, String key, Fragment fragment) {
		manager.putFragment(bundle, key, fragment);
	}
}
