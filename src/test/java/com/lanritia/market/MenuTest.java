package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.lanritia.market.bases.HakkimizdaFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestBase {

	@Test
	public void searchShowsTheMatchingAppsAndATapOpensOne() throws Exception {
		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		View decor = main.getWindow().getDecorView();
		find(decor, com.android.internal.view.menu.ActionMenuItemView.class).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		find(decor, SearchView.class).get(0).setQuery("hava durumu", true);
		Intent search = next(main);
		assertEquals("hava+durumu", Sabitler.arama);
		final GridView results = (GridView) open(SearchResultList.class, search).findViewById(R.id.list);
		waitUntil(() -> results.getAdapter() != null);
		assertEquals(java.util.Arrays.asList("Hava Durumu Pusula"), titles(results));
		tap(results, 0);
		assertEquals(101, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getIntExtra("appId", 0));
	}

	@Test
	public void myAppsOpensTheUsersAppsAndATapOffersOpenAndUninstall() throws Exception {
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new android.content.pm.ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Notlarım</b>"); // a styled label
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(notes);
		ComponentName launcher = new ComponentName(notes.packageName, "com.example.notes.Main");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);

		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		shadowOf(main).clickMenuItem(2);
		InstalledApps installed = open(InstalledApps.class, next(main));
		ListView list = (ListView) installed.findViewById(R.id.listView1);
		int row = texts(list).indexOf("Notlarım");
		assertTrue(row >= 0);
		tap(list, row);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Aç", shadowOf(choice).getItems()[0]);
		shadowOf(choice).clickOnItem(0);
		assertEquals(launcher, next(installed).getComponent());
		tap(list, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent uninstall = next(installed);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.notes", uninstall.getDataString());
	}

	@Test
	public void theMenuShowsAboutUsAndWritesToTheStore() {
		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		shadowOf(main).clickMenuItem(3);
		main.getSupportFragmentManager().executePendingTransactions();
		HakkimizdaFragment about = (HakkimizdaFragment) main.getSupportFragmentManager().findFragmentByTag("Hakkımızda");
		assertEquals("Lanritia Market\nSürüm: 1.0", shadowOf((AlertDialog) about.getDialog()).getMessage());
		for (int item = 4; item <= 5; item++) {
			shadowOf(main).clickMenuItem(item);
			Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Uygulama Sürümü:1.0"));
		}
	}
}
