/*
 * Asks ConnectivityManager for the active network; no network, or one that is not connected, gives
 * false. It reflects only the device's connection state, not whether the store's server answers.
 */
package com.lanritia.market.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetVarMi {

	// true when the device has a connected network
	public static boolean internetBaglantisiVarMi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
