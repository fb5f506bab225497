// Stand-in for the support library's Fragment: hands each call on to android.app.Fragment under the short names the app uses.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.IdentityHashMap;
import java.util.Map;

public class Fragment extends android.app.Fragment {

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** onActivityCreated */
	public void d(Bundle savedInstanceState) {
	}

	/** onCreateOptionsMenu; the menu's items are support menu items. */
	public void a(Menu menu, MenuInflater inflater) {
	}

	/** onOptionsItemSelected */
	public boolean a(MenuItem item) {
		return false;
	}

	/** onResume */
	public void q() {
	}

	/** onPause */
	public void r() {
	}

	/** onStop */
	public void e() {
	}

	/** onDestroy */
	public void s() {
	}

	/** onSaveInstanceState */
	public void e(Bundle outState) {
	}

	/** getActivity */
	public FragmentActivity i() {
		return (FragmentActivity) getActivity();
	}

	/** getResources */
	public Resources j() {
		return getResources();
	}

	/** getView */
	public View p() {
		return getView();
	}

	/** getArguments */
	public Bundle h() {
		return getArguments();
	}

	/** setArguments */
	public void g(Bundle args) {
		setArguments(args);
	}

	/** setHasOptionsMenu */
	public void c(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	/** startActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}

	/** getString */
	public String a(int resId) {
		return getString(resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(supportMenu(menu), inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		q();
	}

	@Override
	public void onPause() {
		r();
		super.onPause();
	}

	@Override
	public void onStop() {
		e();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		s();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	/** Wraps a framework menu so that its items are also SupportMenuItems. */
	private static Menu supportMenu(final Menu menu) {
		final Map<MenuItem, MenuItem> items = new IdentityHashMap<>();
		return (Menu) Proxy.newProxyInstance(Fragment.class.getClassLoader(), new Class<?>[] { Menu.class }, (proxy, method, args) -> {
			Object result = invoke(menu, method, args);
			if (result instanceof MenuItem && !(result instanceof SupportMenuItem)) {
				MenuItem item = (MenuItem) result;
				MenuItem wrapped = items.get(item);
				if (wrapped == null) {
					wrapped = supportItem(item);
					items.put(item, wrapped);
				}
				result = wrapped;
			}
			return result;
		});
	}

	private static MenuItem supportItem(final MenuItem item) {
		return (MenuItem) Proxy.newProxyInstance(Fragment.class.getClassLoader(), new Class<?>[] { SupportMenuItem.class }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == SupportMenuItem.class) {
				item.setActionProvider((android.view.ActionProvider) args[0]);
				return proxy;
			}
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : invoke(item, method, args);
			}
			Object result = invoke(item, method, args);
			return result == item ? proxy : result;
		});
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
