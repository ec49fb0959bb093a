/*
 * DownloadApk calls setText with "İptal Et" when a download starts and with "Yükle" when it ends.
 */
package com.lanritia.market.bases;

// Lets a download and its dialogs set the word of the detail page's install button
public interface InterfaceData {

	void setText(String string);
}
