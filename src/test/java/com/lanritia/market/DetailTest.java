package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanritia.market.bases.CommentDialogFragment;
import com.lanritia.market.listviews.AllCommentsActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestBase {

	static GalleryTestActivity detail(int appId) throws Exception {
		final GalleryTestActivity detail = open(GalleryTestActivity.class, withExtra("appId", appId));
		waitUntil(() -> detail.viewPager.getAdapter() != null);
		return detail;
	}

	static String text(GalleryTestActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	static int stars(GalleryTestActivity detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}

	static void tapScreenshots(ViewPager pager) {
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void detailShowsTheAppItsCommentsScreenshotsAndCategory() throws Exception {
		final GalleryTestActivity detail = detail(141);
		assertEquals("Tavla Ustası", text(detail, R.id.textView1));
		assertEquals("Boğaziçi Apps", text(detail, R.id.textView2));
		assertTrue(text(detail, R.id.textView4).contains("kullanımı kolay"));
		assertTrue(text(detail, R.id.textView7).contains("Dosya boyutu: 7,1 MB"));
		assertTrue(text(detail, R.id.textView7).endsWith("Gerekli Android Sürümü: 4.0 ve Üzeri"));
		assertEquals(R.drawable.rating4b, stars(detail)); // votes 5, 5, 4, 3
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.parentLayout)).getChildCount());
		assertEquals(6, detail.viewPager.getAdapter().getCount());
		waitUntil(() -> ((ImageView) detail.findViewById(R.id.imageView1)).getDrawable() != null);
		assertEquals("market://details?id=com.example.app141",
				detail.createShareIntent().getStringExtra(Intent.EXTRA_TEXT));
		// the other apps of its category, games (105), a tap opening theirs
		LinearLayout others = (LinearLayout) detail.findViewById(R.id._linearLayout);
		assertEquals(6, others.getChildCount());
		find(others.getChildAt(0), ImageView.class).get(0).performClick();
		assertEquals(GalleryTestActivity.class.getName(), next(detail).getComponent().getClassName());
		// the first page shows the video's picture: a tap opens the video
		tapScreenshots(detail.viewPager);
		assertEquals("http://video.example/watch?v=tav141", next(detail).getDataString());
		// a tap on the comments opens all of them
		detail.findViewById(R.id.textView11).performClick();
		Intent all = next(detail);
		assertEquals(AllCommentsActivity.class.getName(), all.getComponent().getClassName());
		final ListView comments = (ListView) open(AllCommentsActivity.class, all).findViewById(R.id.listView1);
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(3, comments.getAdapter().getCount());
	}

	@Test
	public void withoutAVideoATapOpensTheScreenshots() throws Exception {
		GalleryTestActivity detail = detail(103); // its post has no video field
		assertEquals("Şehir Rehberi İstanbul", text(detail, R.id.textView1));
		tapScreenshots(detail.viewPager);
		Intent intent = next(detail);
		assertEquals(Screenshots.class.getName(), intent.getComponent().getClassName());
		final Screenshots screenshots = open(Screenshots.class, intent);
		waitUntil(() -> screenshots.viewPager.getAdapter() != null);
		assertEquals(6, screenshots.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, screenshots.viewPager.getVisibility());
	}

	@Test
	public void descriptionTapExpandsAndCollapsesItsListLines() throws Exception {
		GalleryTestActivity detail = detail(104);
		TextView description = (TextView) detail.findViewById(R.id.textView4);
		String lines = description.getText().toString();
		assertTrue(lines.contains("\nHızlı ve hafif\n") && lines.contains("\nTürkçe arayüz\n"));
		int collapsed = description.getHeight();
		description.performClick();
		settle();
		assertTrue(description.getHeight() > collapsed);
		assertEquals(R.drawable.ic_more_arrow_up_dark, shadowOf(
				((ImageView) detail.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
		description.performClick();
		settle();
		assertEquals(collapsed, description.getHeight());
	}

	static AlertDialog rateForm(GalleryTestActivity detail) {
		detail.findViewById(R.id.imageView2).performClick();
		return (AlertDialog) ((CommentDialogFragment) dialog(detail)).getDialog();
	}

	@Test
	public void aVoteAndCommentReachTheServerAndChangeTheDetail() throws Exception {
		GalleryTestActivity detail = detail(102);
		assertEquals(R.drawable.rating0, stars(detail));
		assertEquals(View.GONE, detail.findViewById(R.id.textView8).getVisibility());
		AlertDialog form = rateForm(detail);
		assertEquals("Kolay Not Defteri", shadowOf(form).getTitle());
		click(form, AlertDialog.BUTTON_POSITIVE); // no stars: the server refuses it
		waitUntil(() -> "Oyunuz gönderilemedi.".equals(ShadowToast.getTextOfLatestToast()));
		form = rateForm(detail);
		((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) form.findViewById(R.id.isim)).setText("Elif");
		((EditText) form.findViewById(R.id.yorum)).setText("Pratik bir defter");
		click(form, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "Teşekkürler, oyunuz alındı.".equals(ShadowToast.getTextOfLatestToast()));
		final GalleryTestActivity again = open(GalleryTestActivity.class, withExtra("appId", 102));
		waitUntil(() -> again.viewPager.getAdapter() != null && stars(again) == R.drawable.rating4);
		assertTrue(texts(again.findViewById(R.id.parentLayout)).contains("Pratik bir defter"));
	}
}
