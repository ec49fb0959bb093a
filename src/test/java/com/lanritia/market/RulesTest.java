package com.lanritia.market;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest extends AppTestBase {

	interface Stars {
		int of(float score);
	}

	@Test
	public void everyGridAndTheDetailPutAScoreInItsHalfStarBucket() {
		float[] scores = { 0f, 0.01f, 0.49f, 0.5f, 1f, 1.01f, 1.5f, 1.51f, 2f, 2.5f, 3f, 3.5f, 4f, 4.3f, 4.5f,
				4.51f, 5f, 5.01f, -0.5f, Float.NaN };
		int[] stars = { R.drawable.rating0, R.drawable.rating0b, R.drawable.rating0b, R.drawable.rating1,
				R.drawable.rating1, R.drawable.rating1b, R.drawable.rating1b, R.drawable.rating2, R.drawable.rating2,
				R.drawable.rating2b, R.drawable.rating3, R.drawable.rating3b, R.drawable.rating4, R.drawable.rating4b,
				R.drawable.rating4b, R.drawable.rating5, R.drawable.rating5, R.drawable.rating0, R.drawable.rating0,
				R.drawable.rating0 };
		Stars[] rules = { new CustomizedListView().new GetAndFillWithJSon()::getAppRating,
				new CustomizedListviewCategoryPopulars().new GetAndFillWithJSon()::getAppRating,
				new CustomizedListviewMostRecents().new GetAndFillWithJSon()::getAppRating,
				new CustomizedListviewPopulars().new GetAndFillWithJSon()::getAppRating,
				new CustomizedListviewRecent().new GetAndFillWithJSon()::getAppRating,
				new CustomizedListviewTwoCategory().new GetAndFillWithJSon()::getAppRating,
				new GalleryTestActivity().new GetAndFillWithJSon()::getAppRating };
		for (int rule = 0; rule < rules.length; rule++)
			for (int i = 0; i < scores.length; i++)
				assertEquals("rule " + rule + ", score " + scores[i], stars[i], rules[rule].of(scores[i]));
	}

	@Test
	public void theNeededAndroidVersionGivesItsSdkLevelAndAnUnknownOneNoneReached() {
		String[] platforms = { "1.5", "1.6", "2.0", "2.1", "2.2", "2.3.3", "3.0", "3.1", "3.2", "4.0.3", "4.1",
				"4.2", "5.0", "Cihaza göre değişir" };
		int[] levels = { 3, 4, 5, 7, 8, 9, 11, 12, 13, 14, 16, 17, 55, 55 };
		GalleryTestActivity detail = new GalleryTestActivity();
		for (int i = 0; i < platforms.length; i++)
			assertEquals(platforms[i], levels[i], detail.determineAndroidSdkLevel(platforms[i]));
	}
}
