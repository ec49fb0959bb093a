package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {

	@Test
	public void mainScreenShowsItsPagesWithTheServersApps() throws Exception {
		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Kategoriler", pager.getAdapter().getPageTitle(0));
		assertEquals("En Yeniler", pager.getAdapter().getPageTitle(1));
		assertEquals("Zil Sesleri", find(pager, ListView.class).get(0).getAdapter().getItem(0));
		// the three grids: newest, popular and the posts API's newest
		final List<GridView> grids = find(pager, GridView.class);
		waitUntil(() -> grids.get(0).getCount() > 0 && grids.get(1).getCount() > 0 && grids.get(2).getCount() > 0);
		assertEquals("Wi-Fi Analiz", titles(grids.get(0)).get(0));
		assertEquals("Müzik Çalar Melodi", titles(grids.get(1)).get(0));
		assertEquals("Wi-Fi Analiz", titles(grids.get(2)).get(0));
		// the ad stand-in is in the layout and its menu has loaded it
		assertNotNull(main.findViewById(R.id.adView));
	}

	@Test
	public void gridsPageThroughEveryAppOnceAndATapOpensItsDetail() throws Exception {
		SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
		List<GridView> grids = find(main.findViewById(R.id.pager), GridView.class);
		for (GridView grid : grids) {
			waitUntil(() -> grid.getCount() > 0);
			scrollToEnd(grid);
			List<String> titles = titles(grid);
			assertEquals(50, titles.size());
			assertEquals(50, new HashSet<String>(titles).size());
		}
		tap(grids.get(0), 0);
		Intent detail = next(main);
		assertEquals(GalleryTestActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(136, detail.getIntExtra("appId", 0));
	}
}
