/*
 * Click handler for the unreadable-folder dialog's OK button. onClick does nothing, so the dialog
 * just closes.
 */
package com.brirevo.videoplayer;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CatalogsFragment fragment;

    DismissClickListener(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
