// Stand-in for the support library's ShareActionProvider: hands on to android.widget.ShareActionProvider.
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.SubMenu;
import android.view.View;

public class ShareActionProvider extends android.support.v4.view.ActionProvider {
	private final android.widget.ShareActionProvider provider;

	public ShareActionProvider(Context context) {
		super(context);
		provider = new android.widget.ShareActionProvider(context) {
			@Override
			public void subUiVisibilityChanged(boolean isVisible) {
				ShareActionProvider.this.subUiVisibilityChanged(isVisible);
			}
		};
	}

	public void setShareIntent(Intent shareIntent) {
		provider.setShareIntent(shareIntent);
	}

	@Override
	public View onCreateActionView() {
		return provider.onCreateActionView();
	}

	@Override
	public boolean hasSubMenu() {
		return provider.hasSubMenu();
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		provider.onPrepareSubMenu(subMenu);
	}
}
