/*
 * Builds a fixed-text AlertDialog from getActivity(). Its only button, "Tamam", has no listener,
 * so pressing it just dismisses the dialog and nothing is retried.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

// Tells the user that there is no internet connection
public class InternetVarMiFragment extends DialogFragment {

	Context context;

	public InternetVarMiFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("İnternet bağlantısı yok")
				.setMessage("Lütfen internet bağlantınızı kontrol edin.")
				.setPositiveButton("Tamam", null).create();
	}
}
