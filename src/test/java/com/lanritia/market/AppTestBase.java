/*
 * Shared helpers for the screen tests. They start one server per test class, reset the download
 * state before each test, open activities, hold and release AsyncTask work, drive the main looper,
 * walk view trees and read grids. The main looper runs only when a helper idles it. Background
 * work is either queued and then released to the real thread pool, or run directly on the test
 * thread, so tests decide when pages arrive.
 */
package com.lanritia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import storestub.StoreServer;

/** Runs the app's screens under Robolectric against the store's stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

	static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		StartApp.contentAsOnAndroid();
		// The port comes from the test.proxy.port system property; the server is stopped only
		// after all of the class's tests have run.
		server = StoreServer.start(Integer.getInteger("test.proxy.port"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void noDownload() {
		// Sabitler's fields are static, so without this reset a download flag or task from one
		// test would carry into the next.
		Sabitler.downloadFlag = false;
		Sabitler.cancelled = false;
		Sabitler.downloadApk = null;
	}

	/** Opens a screen as a device shows it: up, with its menu, before its server's answers come. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Held so that the activity is created, resumed and visible before any of its background
		// tasks start, as on a device where the answers arrive later.
		List<Runnable> held = holdBackgroundWork();
		try {
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} finally {
			// Released in finally, so a failing setup doesn't leave the executor overridden for
			// later tests.
			release(held);
		}
	}

	/** Keeps the app's AsyncTasks from starting their background work until release. */
	static List<Runnable> holdBackgroundWork() {
		List<Runnable> held = new ArrayList<Runnable>();
		// While the override is in place, every submitted task is added to the list instead of
		// being run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	static void release(List<Runnable> held) {
		// The override is removed before resubmitting, so these tasks, and any tasks they start,
		// go to the real pool.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : held)
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted to the main thread before the caller checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent withExtra(String name, int value) {
		return new Intent().putExtra(name, value);
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// At most 400 rounds of 20 ms looper time plus 10 ms of sleep, about four seconds of real
		// waiting, which gives pool threads time to finish and their results time to be delivered.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		// Checked once more, so a condition that became true during the last round still passes.
		assertTrue("timed out", condition.call());
	}

	static void settle() throws Exception {
		// The same step as waitUntil repeated twenty times with no condition, for letting pending
		// work finish when nothing particular is awaited.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first with the root before its children, so the results follow the order of the
		// view tree.
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		// isShown also requires every ancestor to be visible, so text on hidden pages or in hidden
		// parents is left out.
		for (TextView view : find(root, TextView.class))
			if (view.isShown())
				texts.add(view.getText().toString());
		return texts;
	}

	/** The titles of a grid's apps, in order. */
	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		// Each row is built afresh with a null convertView, so rows not laid out on screen are
		// read too; a grid with no adapter gives an empty list.
		for (int i = 0; grid.getAdapter() != null && i < grid.getCount(); i++)
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.title)).getText().toString());
		return titles;
	}

	/**
	 * Scrolls the grid to its end until no more apps come. Each page's background work runs to its
	 * end first: until the UI thread takes the page, the grid's adapter keeps its apps.
	 */
	static void scrollToEnd(final GridView grid) throws Exception {
		int count;
		do {
			count = grid.getCount();
			List<Runnable> page = holdBackgroundWork();
			// Scrolls to the last app while background work is held, so the next page's task lands
			// in the held list.
			grid.setSelection(count - 1);
			// Lets the selection's layout and callbacks run, which is when the grid submits its
			// next page's task.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The override is removed before running, so any tasks started by these run normally.
			ShadowPausedAsyncTask.overrideExecutor(null);
			// Runs each task on the test thread to its end; its result is posted but not yet
			// delivered.
			for (Runnable task : page)
				task.run();
			// Confirms that the adapter still has the old count until the UI thread takes the
			// page.
			assertEquals(count, grid.getAdapter().getCount());
			// Delivers the page; when the count has not grown, no more apps came and the loop
			// stops.
			shadowOf(Looper.getMainLooper()).idle();
		} while (grid.getCount() > count);
	}

	static void tap(AdapterView<?> list, int position) {
		// The first child is passed as the clicked view whatever the position, and the position
		// doubles as the id, so only listeners that read the position see the right row.
		list.performItemClick(list.getChildAt(0), position, position);
	}

	static DialogFragment dialog(FragmentActivity activity) {
		// Runs pending transactions first so that a dialog just shown can be found; the result is
		// null when no fragment has that tag.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("missiles");
	}

	static Intent next(Activity activity) {
		// Robolectric removes the intent as it returns it, so successive calls give successive
		// started activities, then null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
