/*
 * Builds its message and buttons from the flags given at construction. There is always a negative
 * "Kapat" button; a neutral "Google Play" button appears only with a market link, and a positive
 * "İndir" button only when the download rule holds. "İndir" starts a DownloadApk, keeps it in
 * Sabitler.downloadApk and lets it report through the given InterfaceData.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lanritia.market.Sabitler;
import com.lanritia.market.utils.DownloadApk;

/**
 * Offers what the app allows: its Google Play page when it has a market link, and the direct APK
 * download only for a free app with an APK link whose Android version fits or varies by device.
 * Otherwise it says why not.
 */
public class YukleDialogFragment extends DialogFragment {

	String[] strings; // title, market link, apk link, app id
	Context context;
	boolean ucretliMi, surumUyumlu, marketLinkiVarMi, apkLinkiVarMi, platform;
	Intent intent;
	InterfaceData interfaceData;

	public YukleDialogFragment(String[] strings, Context context,
			boolean ucretliMi, boolean surumUyumlu, Intent intent,
			boolean marketLinkiVarMi, boolean apkLinkiVarMi, boolean platform,
			InterfaceData interfaceData) {
		this.strings = strings;
		this.context = context;
		this.ucretliMi = ucretliMi;
		this.surumUyumlu = surumUyumlu;
		this.intent = intent;
		this.marketLinkiVarMi = marketLinkiVarMi;
		this.apkLinkiVarMi = apkLinkiVarMi;
		this.platform = platform;
		this.interfaceData = interfaceData;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Example: a free app with an APK link whose version doesn't match but with platform true
		// gives true, while a paid app is never downloadable whatever the other flags say.
		boolean indirilebilir = !ucretliMi && apkLinkiVarMi
				&& (surumUyumlu || platform);
		String mesaj;
		// The reasons are tested in this order, so a paid app without an APK link shows only the
		// paid-app message.
		if (indirilebilir)
			mesaj = "Uygulama doğrudan indirilebilir.";
		else if (ucretliMi)
			mesaj = "Ücretli uygulamalar yalnızca Google Play'den alınabilir.";
		else if (!apkLinkiVarMi)
			mesaj = "Bu uygulamanın indirme bağlantısı yok.";
		else
			mesaj = "Android sürümünüz bu uygulama için uygun değil.";
		// The Google Play hint is added to every message, the downloadable one included.
		if (marketLinkiVarMi)
			mesaj += "\nGoogle Play sayfasını açabilirsiniz.";

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(strings[0]).setMessage(mesaj)
				.setNegativeButton("Kapat", null);
		if (marketLinkiVarMi)
			builder.setNeutralButton("Google Play",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// strings[1] goes after "details?id=" unchanged, so it has to be the
							// package name; with no app that handles market: URIs, startActivity
							// throws ActivityNotFoundException.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + strings[1])));
						}
					});
		if (indirilebilir)
			builder.setPositiveButton("İndir",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The new task replaces whatever Sabitler.downloadApk held; strings[3]
							// names the saved file and strings[2] is the URL that is read.
							Sabitler.downloadApk = new DownloadApk(context,
									strings[3], interfaceData);
							Sabitler.downloadApk.execute(strings[2]);
						}
					});
		return builder.create();
	}
}
