/*
 * Checks the category screens against the server's fixed data. Taps on the main screen's list and
 * on sub-category lists must open the right pager with the right catId. Each pager's tab titles
 * and grids must show the expected apps, and the counts after scrollToEnd check that paging
 * gathers every app of a category.
 */
package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.lanritia.market.zilsesleri.ZilSesleriCategoryPager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CategoriesTest extends AppTestBase {

	static void assertOpened(Activity from, Class<?> type, int catId) {
		// Takes the next started intent, so when called after each tap it checks that tap's
		// activity; if nothing was started the intent is null and the test fails here.
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// 0 is the default, so a missing extra fails unless the expected catId is 0.
		assertEquals(catId, intent.getIntExtra("catId", 0));
	}

	static ViewPager pager(Activity screen, String... titles) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Compares the tab count and each title in order against the adapter, not against the
		// drawn tabs.
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		return pager;
	}

	/** The screen's grids, once each shows its first apps. */
	static List<GridView> grids(ViewPager pager) throws Exception {
		// Only grids already in the pager's view tree are found, in tree order; the list is then
		// polled until every grid has apps.
		final List<GridView> grids = find(pager, GridView.class);
		waitUntil(() -> grids.stream().allMatch(grid -> grid.getCount() > 0));
		return grids;
	}

	@Test
	public void aCategoryTapOpensItsPagerOyunTheGamesAndZilSesleriTheRingtones() {
		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		ListView categories = find(main.findViewById(R.id.pager), ListView.class).get(0);
		// Positions index the category list in the order the server returns it.
		tap(categories, 2); // Araçlar
		assertOpened(main, CategoryPager.class, 16);
		tap(categories, 21); // Oyun
		assertOpened(main, GamesPager.class, 105);
		tap(categories, 0); // Zil Sesleri
		assertOpened(main, ZilSesleriPager.class, 2404);
	}

	@Test
	public void aCategoryShowsItsNewestPopularTurkishMadeAndTurkishSupportedApps() throws Exception {
		CategoryPager category = open(CategoryPager.class, withExtra("catId", 16));
		List<GridView> grids = grids(pager(category, "En Yeniler", "En Popülerler", "Türk Yapımı", "Türkçe Destekli"));
		assertEquals("Wi-Fi Analiz", titles(grids.get(0)).get(0));
		assertEquals("Müzik Çalar Melodi", titles(grids.get(1)).get(0));
		assertEquals("Market Listesi", titles(grids.get(2)).get(0));
		assertEquals(8, grids.get(3).getCount());
		assertTrue(titles(grids.get(3)).contains("Kolay Not Defteri"));
		// 42 apps in the category, 20 a page for the newest, 10 for the others; 11 made in Turkey
		for (GridView grid : grids)
			scrollToEnd(grid);
		assertEquals(42, grids.get(0).getCount());
		assertEquals(42, grids.get(1).getCount());
		// The Turkish-made titles are counted as a set, so an app repeated across pages counts
		// once.
		assertEquals(11, new HashSet<String>(titles(grids.get(2))).size());
	}

	@Test
	public void gamesShowTheirSubCategoriesThenTheirLists() throws Exception {
		GamesPager games = open(GamesPager.class, withExtra("catId", 105));
		ViewPager pager = pager(games, "Kategoriler", "En Yeniler", "En Popülerler", "Türk Yapımı", "Türkçe Destekli");
		// The first sub-category opens a plain CategoryPager with that sub-category's id, not
		// another games pager.
		tap(find(pager, ListView.class).get(0), 0); // Arcade & Aksiyon
		assertOpened(games, CategoryPager.class, 110);
		List<GridView> grids = grids(pager);
		// The newest list's first page must hold exactly these six apps, in this order.
		assertEquals(Arrays.asList("Kelime Avı", "Uzay Kaçışı", "Tavla Ustası", "Araba Yarışı Anadolu",
				"Bulmaca Dünyası", "Okey Salonu"), titles(grids.get(0)));
	}

	@Test
	public void ringtonesShowTheirSubCategoriesAndTheirPopularAndNewest() throws Exception {
		ZilSesleriPager ringtones = open(ZilSesleriPager.class, withExtra("catId", 2404));
		ViewPager pager = pager(ringtones, "Kategoriler", "En Popülerler", "En Yeniler");
		tap(find(pager, ListView.class).get(0), 1); // Bebek
		assertOpened(ringtones, ZilSesleriCategoryPager.class, 2517);
		List<GridView> grids = grids(pager);
		assertEquals("Zil Sesleri Türkü", titles(grids.get(0)).get(0));
		assertEquals(4, grids.get(1).getCount());

		// The sub-category pager is opened directly rather than through the ringtone pager; each
		// of its two tabs holds three apps.
		ZilSesleriCategoryPager sub = open(ZilSesleriCategoryPager.class, withExtra("catId", 2406));
		grids = grids(pager(sub, "En Popülerler", "En Yeniler"));
		assertEquals(3, grids.get(0).getCount());
		assertEquals(3, grids.get(1).getCount());
	}
}
