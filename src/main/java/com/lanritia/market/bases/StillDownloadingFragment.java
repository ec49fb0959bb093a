/*
 * Builds a fixed-text AlertDialog from getActivity(). Its only button, "Tamam", has no listener,
 * so pressing it just closes the dialog.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

// Another app's download is still running
public class StillDownloadingFragment extends DialogFragment {

	Context context;

	public StillDownloadingFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage("Başka bir uygulama indiriliyor. Lütfen indirme bitince tekrar deneyin.")
				.setPositiveButton("Tamam", null).create();
	}
}
