// Stand-in for the support library's ActionProvider: a framework ActionProvider that reports its sub-UI visibility to a listener.
package android.support.v4.view;

import android.content.Context;

/**
 * The support ActionProvider extends Object; this one is a framework ActionProvider.
 */
public abstract class ActionProvider extends android.view.ActionProvider {
	private final Context context;
	private SubUiVisibilityListener subUiVisibilityListener;

	public ActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setSubUiVisibilityListener(SubUiVisibilityListener listener) {
		subUiVisibilityListener = listener;
	}

	@Override
	public void subUiVisibilityChanged(boolean isVisible) {
		super.subUiVisibilityChanged(isVisible);
		if (subUiVisibilityListener != null) {
			subUiVisibilityListener.onSubUiVisibilityChanged(isVisible);
		}
	}

	public interface SubUiVisibilityListener {
		void onSubUiVisibilityChanged(boolean isVisible);
	}
}
