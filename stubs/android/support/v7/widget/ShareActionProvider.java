// Stand-in for the support library's ShareActionProvider: the menu item opens the system chooser for the share intent.
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ShareActionProvider extends android.support.v4.view.ActionProvider {
	private Intent shareIntent;

	public ShareActionProvider(Context context) {
		super(context);
	}

	public void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	/** No view of its own: the item shows as a plain menu item. */
	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean onPerformDefaultAction() {
		if (shareIntent != null) {
			getContext().startActivity(Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return true;
	}
}
