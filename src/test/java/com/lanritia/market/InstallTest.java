package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.lanritia.market.bases.DownloadCancelFragment;
import com.lanritia.market.bases.StillDownloadingFragment;
import com.lanritia.market.bases.YukleDialogFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class InstallTest extends AppTestBase {

	static Button yukle(GalleryTestActivity detail) {
		return (Button) detail.findViewById(R.id.yukle);
	}

	/** Taps Yükle and gives the install dialog. */
	static AlertDialog installDialog(int appId) throws Exception {
		GalleryTestActivity detail = DetailTest.detail(appId);
		yukle(detail).performClick();
		return (AlertDialog) ((YukleDialogFragment) dialog(detail)).getDialog();
	}

	static boolean offered(AlertDialog dialog, int button) {
		return dialog.getButton(button).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aFreeAppDownloadsAndReachesTheInstaller() throws Exception {
		final GalleryTestActivity detail = DetailTest.detail(101);
		assertEquals("Yükle", yukle(detail).getText());
		yukle(detail).performClick();
		AlertDialog install = (AlertDialog) ((YukleDialogFragment) dialog(detail)).getDialog();
		assertTrue(offered(install, AlertDialog.BUTTON_NEUTRAL));
		List<Runnable> download = holdBackgroundWork();
		click(install, AlertDialog.BUTTON_POSITIVE);
		assertEquals("İptal Et", yukle(detail).getText());
		release(download);
		final Application app = RuntimeEnvironment.getApplication();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).length() > 0);
		assertEquals("Yükle", yukle(detail).getText());
	}

	@Test
	public void aDownloadCanBeCancelledAndAnotherAppsDownloadIsRefused() throws Exception {
		GalleryTestActivity other = DetailTest.detail(102);
		GalleryTestActivity detail = DetailTest.detail(101);
		yukle(detail).performClick();
		List<Runnable> download = holdBackgroundWork();
		click((AlertDialog) dialog(detail).getDialog(), AlertDialog.BUTTON_POSITIVE);
		// while it runs
		yukle(other).performClick();
		assertTrue(dialog(other) instanceof StillDownloadingFragment);
		yukle(detail).performClick();
		DownloadCancelFragment cancel = (DownloadCancelFragment) dialog(detail);
		click((AlertDialog) cancel.getDialog(), AlertDialog.BUTTON_POSITIVE);
		release(download);
		waitUntil(() -> !Sabitler.downloadFlag);
		assertEquals("Yükle", yukle(detail).getText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aPaidAppOnlyOffersGooglePlay() throws Exception {
		GalleryTestActivity detail = DetailTest.detail(107);
		yukle(detail).performClick();
		AlertDialog install = (AlertDialog) dialog(detail).getDialog();
		assertFalse(offered(install, AlertDialog.BUTTON_POSITIVE));
		click(install, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.example.app107", next(detail).getDataString());
	}

	@Test
	public void theDirectDownloadNeedsAnApkLinkAndAFittingAndroidVersion() throws Exception {
		assertFalse(offered(installDialog(130), AlertDialog.BUTTON_POSITIVE)); // no apk link
		assertFalse(offered(installDialog(136), AlertDialog.BUTTON_POSITIVE)); // needs Android 5.0
		assertTrue(offered(installDialog(104), AlertDialog.BUTTON_POSITIVE)); // varies by device
		assertFalse(offered(installDialog(105), AlertDialog.BUTTON_NEUTRAL)); // no market link
		GalleryTestActivity detail = DetailTest.detail(102); // needs Android 4.1: a device with just that
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			yukle(detail).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertTrue(offered((AlertDialog) dialog(detail).getDialog(), AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void anInstalledAppSaysYuklu() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.app101";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		assertEquals("Yüklü", yukle(DetailTest.detail(101)).getText());
	}
}
