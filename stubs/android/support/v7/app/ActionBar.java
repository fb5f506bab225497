// Stand-in for the support library's ActionBar: hands on to android.app.ActionBar.
package android.support.v7.app;

/**
 * Only these few members of the support action bar exist here.
 */
public class ActionBar {
	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayOptions(int options) {
		actionBar.setDisplayOptions(options);
	}

	public void setTitle(int resId) {
		actionBar.setTitle(resId);
	}

	public void setSubtitle(int resId) {
		actionBar.setSubtitle(resId);
	}

	public void setLogo(int resId) {
		actionBar.setLogo(resId);
	}

	public void setSubtitle(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}

	public void show() {
		actionBar.show();
	}

	public void hide() {
		actionBar.hide();
	}

	public boolean isShowing() {
		return actionBar.isShowing();
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
