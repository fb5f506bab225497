package com.brirevo.dialog;

/**
 * Told when a {@link MessageDialogFragment} goes away.
 */
public interface DismissListener {
	void onDismiss();
}
