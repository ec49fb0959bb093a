/*
 * Shows a yes/no dialog. "Evet" sets the shared Sabitler.cancelled flag that a running DownloadApk
 * polls, and "Hayır" has no listener, so it only closes the dialog.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lanritia.market.Sabitler;

// Asks whether this app's running download is to be cancelled, and cancels it
public class DownloadCancelFragment extends DialogFragment {

	Context context;
	InterfaceData interfaceData;

	public DownloadCancelFragment(Context context, InterfaceData interfaceData) {
		this.context = context;
		this.interfaceData = interfaceData;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage("İndirme iptal edilsin mi?")
				.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					// DownloadApk's post-execute step sees the flag and deletes the partial file
					// instead of opening the installer.
					public void onClick(DialogInterface dialog, int which) {
						// the download stops at its next read and sets the button back
						Sabitler.cancelled = true;
					}
				}).setNegativeButton("Hayır", null).create();
	}
}
