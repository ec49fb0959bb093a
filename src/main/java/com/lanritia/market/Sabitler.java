/*
 * Groups mutable static fields that any class in the process can read and write in order to share
 * state.
 */
package com.lanritia.market;

import com.lanritia.market.utils.DownloadApk;

public class Sabitler {

	public static String uygulamaAdi;
	public static String marketLink;
	public static String ip;
	public static boolean cancelled;
	public static int appId;
	public static String arama;
	
	public static DownloadApk downloadApk;
	
	public static boolean downloadFlag;

}
