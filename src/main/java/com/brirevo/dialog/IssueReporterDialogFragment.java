package com.brirevo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports a failed operation to the user: shows its message with one button that closes the
 * dialog.
 */
public class IssueReporterDialogFragment extends DialogFragment {
	private static final String KEY_MESSAGE = "message";

	public static IssueReporterDialogFragment newInstance(String message) {
		IssueReporterDialogFragment fragment = new IssueReporterDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(KEY_MESSAGE))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
