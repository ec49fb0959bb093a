/*
 * Reads the version name of the app's own package from the package manager and shows it under the
 * app_name string, with a single "Tamam" button that only closes the dialog.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lanritia.market.R;

// The "Hakkımızda" (about) dialog: the app's name and version
public class HakkimizdaFragment extends DialogFragment {

	Context context;

	public HakkimizdaFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Stays empty if the package lookup fails, so the message then ends at "Sürüm: " with no
		// number.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle("Hakkımızda")
				.setMessage(context.getString(R.string.app_name) + "\nSürüm: "
						+ versionName).setPositiveButton("Tamam", null).create();
	}
}
