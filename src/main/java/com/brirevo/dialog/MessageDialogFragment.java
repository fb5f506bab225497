/*
 * A DialogFragment that builds an AlertDialog from the message kept in its arguments Bundle and
 * reports dismissal to an optional DismissListener.
 */
package com.brirevo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with one OK button. The listener, when given, is told once the dialog is dismissed.
 */
public class MessageDialogFragment extends DialogFragment {
	static final String KEY_MESSAGE = "message";

	private DismissListener dismissListener;

	public static MessageDialogFragment newInstance(String message) {
		return newInstance(message, null);
	}

	public static MessageDialogFragment newInstance(String message, DismissListener listener) {
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		fragment.setArguments(args);
		// The listener is kept only in this field and is not put in the arguments Bundle.
		fragment.dismissListener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The OK button has no click listener. AlertDialog dismisses itself on the click, which
		// then reaches onDismiss below.
		return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString(KEY_MESSAGE))
				.setPositiveButton(android.R.string.ok, null).create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The superclass runs first, so the fragment has finished its own dismiss handling before
		// the listener is told.
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
}
