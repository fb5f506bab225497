// Stand-in for the support library's FragmentActivity: hands on to android.app.Activity and its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.IdentityHashMap;
import java.util.Map;

public class FragmentActivity extends Activity {
	private FragmentManager fragmentManager;

	public FragmentManager getSupportFragmentManager() {
		if (fragmentManager == null) {
			// The framework manager is wrapped, so fragments here are framework fragments, whereas
			// the support library runs its own fragment manager.
			fragmentManager = new FragmentManager(getFragmentManager());
		}
		return fragmentManager;
	}

	/** The options menu reaches the activity and its fragments with support menu items. */
	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, featureId == Window.FEATURE_OPTIONS_PANEL ? supportMenu(menu) : menu);
	}

	/** Wraps a framework menu so that its items are also SupportMenuItems. */
	private static Menu supportMenu(final Menu menu) {
		final Map<MenuItem, MenuItem> items = new IdentityHashMap<>();
		return (Menu) Proxy.newProxyInstance(FragmentActivity.class.getClassLoader(), new Class<?>[] { Menu.class }, (proxy, method, args) -> {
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
		return (MenuItem) Proxy.newProxyInstance(FragmentActivity.class.getClassLoader(), new Class<?>[] { SupportMenuItem.class }, (proxy, method, args) -> {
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
