// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.os.Bundle;

public class FragmentManager {
	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment findFragmentById(int id) {
		// A framework fragment that is not this stub's Fragment throws ClassCastException here,
		// whereas the support manager holds only its own fragments.
		return (Fragment) manager.findFragmentById(id);
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	public boolean executePendingTransactions() {
		return manager.executePendingTransactions();
	}

	public void popBackStack() {
		manager.popBackStack();
	}

	public int getBackStackEntryCount() {
		return manager.getBackStackEntryCount();
	}

	public Fragment getFragment(Bundle bundle, String key) {
		return (Fragment) manager.getFragment(bundle, key);
	}

	public void putFragment(Bundle bundle, String key, Fragment fragment) {
		manager.putFragment(bundle, key, fragment);
	}
}
