package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.lanritia.market.bases.InternetVarMiFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void withAConnectionTheLauncherOpensTheMainScreen() {
		AcilisActivity launcher = open(AcilisActivity.class, new Intent());
		assertEquals(SampleTitlesDefault.class.getName(), next(launcher).getComponent().getClassName());
		assertNull(dialog(launcher));
	}

	@Test
	public void withoutOneTheLauncherAndEachScreenShowTheNoConnectionDialog() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AcilisActivity launcher = open(AcilisActivity.class, new Intent());
		assertNull(next(launcher));
		for (FragmentActivity screen : new FragmentActivity[] { launcher,
				open(CategoryPager.class, withExtra("catId", 16)),
				open(GalleryTestActivity.class, withExtra("appId", 101)),
				open(Screenshots.class, withExtra("appId", 101)) })
			assertTrue(dialog(screen) instanceof InternetVarMiFragment);
	}

	@Test
	public void withTheServerDownTheGridsStayEmptyAndNothingFails() throws Exception {
		server.stop();
		try {
			SampleTitlesDefault main = open(SampleTitlesDefault.class, new Intent());
			settle();
			for (GridView grid : find(main.findViewById(R.id.pager), GridView.class))
				assertEquals(0, grid.getCount());
		} finally {
			startServer();
		}
	}
}
