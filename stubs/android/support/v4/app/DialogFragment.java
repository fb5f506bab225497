// Stand-in for the support library's DialogFragment: hands on to android.app.DialogFragment.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

	/** show */
	public void a(ag manager, String tag) {
		show(manager.manager, tag);
	}

	public void show(ag manager, String tag) {
		a(manager, tag);
	}
}
