// Stand-in for the support library's ActionBar: hands on to android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** setDisplayOptions */
	public void d(int options) {
		actionBar.setDisplayOptions(options);
	}

	/** setTitle */
	public void b(int resId) {
		actionBar.setTitle(resId);
	}

	/** setSubtitle */
	public void c(int resId) {
		actionBar.setSubtitle(resId);
	}

	/** setLogo */
	public void a(int resId) {
		actionBar.setLogo(resId);
	}

	/** setSubtitle */
	public void a(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}

	/** show */
	public void b() {
		actionBar.show();
	}

	/** hide */
	public void c() {
		actionBar.hide();
	}

	/** isShowing */
	public boolean d() {
		return actionBar.isShowing();
	}

	/** setDisplayHomeAsUpEnabled */
	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
