package com.brirevo.dialog;

import android.os.Bundle;

/**
 * Reports a failed operation to the user: shows its message with one button that closes the
 * dialog.
 */
public class IssueReporterDialogFragment extends MessageDialogFragment {

	public static IssueReporterDialogFragment newInstance(String message) {
		IssueReporterDialogFragment fragment = new IssueReporterDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}
}
