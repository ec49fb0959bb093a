/*
 * Works in three steps. onPreExecute clears the cancel flag, raises downloadFlag and sets the
 * button to "İptal Et". doInBackground streams the URL into a file named after appId.
 * onPostExecute lowers the flag, sets "Yükle" and then either deletes a cancelled file or opens
 * the installer; a failed download returns null, so nothing is installed.
 */
package com.lanritia.market.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lanritia.market.Sabitler;
import com.lanritia.market.bases.InterfaceData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an app's APK into the app's storage, with Sabitler.downloadFlag set while it runs and
 * Sabitler.cancelled stopping it, then hands the file to the package installer.
 */
public class DownloadApk extends AsyncTask<String, Void, File> {

	public String appId;
	Context context;
	InterfaceData interfaceData;

	public DownloadApk(Context context, String appId, InterfaceData interfaceData) {
		this.context = context;
		this.appId = appId;
		this.interfaceData = interfaceData;
	}

	@Override
	protected void onPreExecute() {
		// Reset first so that a cancel left over from an earlier download doesn't stop this one at
		// once.
		Sabitler.cancelled = false;
		Sabitler.downloadFlag = true;
		interfaceData.setText("İptal Et");
	}

	@Override
	protected File doInBackground(String... apkLink) {
		// The same appId always gives the same path, so a new download overwrites the earlier
		// file.
		File file = new File(context.getFilesDir(), appId + ".apk");
		try {
			InputStream in = new URL(apkLink[0]).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// The flag is checked before each read of up to 8192 bytes, so a cancel takes effect
			// within one buffer and leaves only the part read so far.
			for (int n; !Sabitler.cancelled && (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("DownloadApk", "Download failed: " + apkLink[0], e);
			file.delete();
			return null;
		}
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		Sabitler.downloadFlag = false;
		interfaceData.setText("Yükle");
		// A cancelled download still returns its partial file, so here the flag decides between
		// deleting and installing.
		if (file != null && Sabitler.cancelled) {
			file.delete();
		} else if (file != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Starting an activity from a context that is not an activity needs this flag.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
