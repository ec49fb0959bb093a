/*
 * Shows a grid of recently added apps, fetched from a server one batch at a time, and opens a
 * detail screen when an item is tapped. onCreateView inflates the layout, attaches
 * EndlessScrollListener to the grid and starts the first GetAndFillWithJSon task with offset 0.
 * Each task posts its offset in the background and turns the returned products into string maps.
 * Back on the UI thread, it appends them to postList and rebuilds the adapter over the whole list.
 * The listener asks for another batch only after the grid's item count has grown past the previous
 * batch.
 */
package com.lanritia.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanritia.market.json.JSONParser;
import com.lanritia.market.lazyadapter.LazyAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedListviewMostRecents extends SherlockFragment {

	public int categoryId;
	/**
	 * Every row loaded so far, in arrival order; grid positions index straight into it, which is
	 * how the click handler finds the tapped row.
	 */
	ArrayList<HashMap<String, String>> postList;
	public static final String TAG_POSTS = "posts";
	public static final String TAG_ID = "id";
	public static final String TAG_TITLE = "title";
	public static final String TAG_CUSTOM_FIELDS = "custom_fields";
	public static final String TAG_LOGO = "logo";
	public static final String TAG_ACIKLAMA = "en";
	JSONArray postsArray;
	FragmentActivity fa;
	RelativeLayout rl;
	/**
	 * Assigned in each task's onPreExecute; because execute runs that step at once on the calling
	 * thread, the task started in onCreateView sets it before the scroll listener can use it.
	 */
	ProgressBar progressBar;
	GridView list;
	LazyAdapter adapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	LinearLayout llPagerAndIndicator;
	EndlessScrollListener endlessScrollListener;

	/**
	 * Sets categoryId directly on the new instance rather than through a Bundle.
	 */
	public static CustomizedListviewMostRecents newInstance(int idxCategory) {
		CustomizedListviewMostRecents myFragment = new CustomizedListviewMostRecents();
		myFragment.categoryId = idxCategory;
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		fa = getActivity();
		setRetainInstance(false);
		// Built anew with each view, so rows from an earlier view are not kept once offset 0 is
		// fetched again.
		postList = new ArrayList<HashMap<String, String>>();
		rl = (RelativeLayout) inflater.inflate(R.layout.category_layout,
				container, false);
		llPagerAndIndicator = (LinearLayout) inflater.inflate(R.layout.main,
				container, false);
		mPager = (ViewPager) llPagerAndIndicator.findViewById(R.id.pager);
		mIndicator = (TitlePageIndicator) llPagerAndIndicator
				.findViewById(R.id.indicator);

		list = (GridView) rl.findViewById(R.id.list);

		/** Listview Adapter scroll Section */
		endlessScrollListener = new EndlessScrollListener();
		// The listener starts in its loading state, so it requests nothing until the offset-0
		// batch has enlarged the grid.
		list.setOnScrollListener(endlessScrollListener);
		/** Listview Adapter scroll Section */

		new GetAndFillWithJSon().execute(0);
		return rl;
	}

	/** Listview Adapter scroll Section */

	class EndlessScrollListener implements AbsListView.OnScrollListener {
		/**
		 * How many items before the end of the grid the next request fires; 0 means only when the
		 * last item is on screen.
		 */
		private int visibleThreshold = 0;
		private int currentPage = 0;
		private int previousTotal = 0;
		/**
		 * True at start so the listener waits for the batch already requested by onCreateView.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The loading state clears only when the grid holds more items than after the last
			// batch; if a request returns no rows the total never grows and no further request is
			// made.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
					progressBar.setVisibility(View.GONE);
				}
			}
			// With 20 rows, 8 visible and threshold 0, the test is 20 - 8 <= first visible item,
			// which passes once item 12 is the first on screen.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// Offset sent as "page". After the first batch arrives, currentPage is 1, so the
				// first scroll request sends 20, then 40, 60 and so on, 20 apart.
				int newPage = currentPage * 20;
				new GetAndFillWithJSon().execute(newPage);
				// Set at once so the scroll callbacks that keep arriving while the request runs do
				// not start duplicate tasks.
				loading = true;
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	/** Listview Adapter scroll Section */

	/** JSON DATA IMAGES **/
	public class GetAndFillWithJSon extends
			AsyncTask<Integer, Void, JSONObject> {
		String url;
		// this page's rows: added to postList on the UI thread, where the grid reads it
		ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Looked up here, on the UI thread, just before the background request starts.
			progressBar = (ProgressBar) rl.findViewById(R.id.progressBar1);
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(Integer... args) {
			url = "http://www.appshop.example/mobil/android_connect/get_most_recents.php";
			JSONParser jParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The offset is sent as text in a POST field named page.
			params.add(new BasicNameValuePair("page", "" + args[0]));
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);

			try {

				// Only a response whose success is 1 yields rows; any other value leaves pageList
				// empty.
				int success = json.getInt("success");
				if (success == 1) {

					// Getting Array of Products
					postsArray = json.getJSONArray("products");

					// looping through All Products
					for (int i = 0; i < postsArray.length(); i++) try {
						// Each product has its own try, so one with a missing or mistyped field is
						// skipped while the rest of the batch is kept.
						JSONObject c = postsArray.getJSONObject(i);

						// Storing each json item in variable

						id = c.getString("id");
						String logo = c.getString("logo");
						String baslik = c.getString("baslik");
						String kullanimizni = c.getString("Kullanimizni");
						String uretici = c.getString("uretici");
						double rating = c.getDouble("sonuc");

						// Strips backslashes from the logo path, then wraps it in a thumbnail
						// request for a 50 by 50 image.
						logo = logo.replace("\\", "");
						logo = "http://appshop.example/mobil/timthumb.php?src="
								+ logo + "&h=50px&w=50px&q=100";

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						map.put(TAG_TITLE, baslik);
						map.put(TAG_LOGO, logo);
						map.put("Kullanimizni", kullanimizni);
						map.put("uretici", uretici);
						// Stores the drawable resource id chosen by getAppRating, as text, instead
						// of the numeric score.
						map.put("rating", getAppRating((float) rating) + "");

						// adding HashList to ArrayList
						pageList.add(map);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (JSONException e) {
				// A response without success or products adds no rows.
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject feed) {
			// Appended after earlier batches, so grid position n keeps matching postList index n.
			postList.addAll(pageList);

			// Installed again on every batch; it reads postList at tap time, so rows added later
			// are covered.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position,
						long id) {
					// On selecting single product get all product details

					HashMap<String, String> o = new HashMap<String, String>();
					o = postList.get(position);
					Intent newActivity = new Intent(fa,
							GalleryTestActivity.class);
					// The row's id string is parsed to an int and passed to GalleryTestActivity
					// under appId.
					newActivity.putExtra("appId",
							Integer.parseInt(o.get(TAG_ID)));
					startActivity(newActivity);

				}
			});

			// Setting a new adapter resets the grid to the top, so the first visible position is
			// read before and restored after.
			int index = list.getFirstVisiblePosition();
			adapter = new LazyAdapter(fa, postList);
			list.setAdapter(adapter);
			list.setSelection(index);
			progressBar.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
		}

		/**
		 * Maps a score to a star drawable in half-point steps. 0 gives rating0, above 0 and below
		 * 0.5 gives rating0b, and 0.5 to 1 gives rating1. Each later step covers above x up to x +
		 * 0.5, so 3.2 gives rating3b. Negative values, values above 5 and NaN fail every test and
		 * fall to rating0.
		 */
		public int getAppRating(float floatRating) {

			int rating = R.drawable.rating0;
			if (floatRating == 0.0) {
				// set image 0 rating
				rating = R.drawable.rating0;
			} else if (floatRating > 0.0 && floatRating < 0.5) {
				// set image 0.5 rating
				rating = R.drawable.rating0b;
			} else if (floatRating >= 0.5 && floatRating <= 1.0) {
				// set image 1 rating
				rating = R.drawable.rating1;
			} else if (floatRating > 1.0 && floatRating <= 1.5) {
				// set image 1.5 rating
				rating = R.drawable.rating1b;
			} else if (floatRating > 1.5 && floatRating <= 2.0) {
				// set image 2 rating
				rating = R.drawable.rating2;
			} else if (floatRating > 2.0 && floatRating <= 2.5) {
				// set image 2.5 rating
				rating = R.drawable.rating2b;
			} else if (floatRating > 2.5 && floatRating <= 3.0) {
				// set image 3 rating
				rating = R.drawable.rating3;
			} else if (floatRating > 3.0 && floatRating <= 3.5) {
				// set image 3.5 rating
				rating = R.drawable.rating3b;
			} else if (floatRating > 3.5 && floatRating <= 4.0) {
				// set image 4 rating
				rating = R.drawable.rating4;
			} else if (floatRating > 4.0 && floatRating <= 4.5) {
				// set image 4.5 rating
				rating = R.drawable.rating4b;
			} else if (floatRating > 4.5 && floatRating <= 5.0) {
				// set image 5 rating
				rating = R.drawable.rating5;
			} else {
				// set image 0 rating if no rating
				rating = R.drawable.rating0;
			}
			return rating;
		}
	}

	/** JSON DATA IMAGES **/

}
