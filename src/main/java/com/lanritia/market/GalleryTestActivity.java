/*
 * Shows the detail page for one catalog app, whose id comes from the launching intent's "appId"
 * extra. Three AsyncTasks run in a fixed chain: GetAndFillWithJSon loads the post, its comments
 * and its rating, then starts GetAndFillWithJSonForOtherAppsFromCompany, which lists apps from the
 * same category and then starts GetDrawables to fill the screenshot pager. The tasks hand data to
 * each other through activity fields: categoryId, video, resimLinkleri, postList, drawables and
 * commentList. The install button's dialogs, the share intent and the comment dialog also share
 * state through static Sabitler fields.
 */
package com.lanritia.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.lanritia.market.bases.AppPageBase;
import com.lanritia.market.bases.CommentDialogFragment;
import com.lanritia.market.bases.DownloadCancelFragment;
import com.lanritia.market.bases.InterfaceData;
import com.lanritia.market.bases.InternetVarMiFragment;
import com.lanritia.market.bases.ScreenshotPagerAdapter;
import com.lanritia.market.bases.StillDownloadingFragment;
import com.lanritia.market.bases.YukleDialogFragment;
import com.lanritia.market.json.JSONParser;
import com.lanritia.market.lazyadapter.ImageLoader;
import com.lanritia.market.listviews.AllCommentsActivity;
import com.lanritia.market.utils.DownloadApk;
import com.lanritia.market.utils.ExpandingView;
import com.lanritia.market.utils.InternetVarMi;
import com.lanritia.market.utils.ListTagHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryTestActivity extends AppPageBase implements
		InterfaceData {
	/**
	 * Pager images filled by GetDrawables from resimLinkleri; entries stay null where an image
	 * fails to load.
	 */
	Drawable[] drawables;
	/**
	 * Created in onCreate but executed only at the end of GetAndFillWithJSon.onPostExecute,
	 * because it needs categoryId; an AsyncTask instance can run only once.
	 */
	GetAndFillWithJSonForOtherAppsFromCompany getAndFillWithJSonForOtherAppsFromCompany;
	GetDrawables getDrawables;
	public ViewPager viewPager2;
	private View cell;
	RelativeLayout relativeLayout5;
	RelativeLayout relativeLayout4;
	RelativeLayout relativeLayout3;
	RelativeLayout relativeLayout2;
	RelativeLayout relativeLayout;
	public ViewPager viewPager;
	JSONArray postsArray;
	public static final String TAG_POSTS = "posts";
	public ImageLoader imageLoader;
	/**
	 * Apps from the same category, one map per app keyed by TAG_ID, TAG_TITLE, TAG_LOGO,
	 * "Kullanimizni" and "uretici"; a cell's ImageView id is its index here.
	 */
	ArrayList<HashMap<String, String>> postList;
	/**
	 * Comments of this post as maps with "baslik" (author name) and "yorum" (content), filled in
	 * the background and drawn in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> commentList;
	public static final String TAG_ID = "id";
	private LinearLayout mainLayout;
	TextView text;
	MenuItem overflowItem;
	Activity activity;
	/**
	 * Set from the post's first category in GetAndFillWithJSon and read by the other-apps request,
	 * so that request must not start earlier.
	 */
	int categoryId;
	ImageView imageView4;
	public static final String TAG_TITLE = "title";
	public static final String TAG_LOGO = "logo";
	public static final String TAG_ACIKLAMA = "tr";
	public static final String TAG_MARKET_LINK = "market_link";
	public static final String TAG_CUSTOM_FIELDS = "custom_fields";
	public static final String TAG_APK_LINK = "indirlinki";
	public static final String TAG_POST = "post";
	ArrayList<HashMap<String, String>> otherAppsList;
	RelativeLayout relativeLayoutSon;
	/**
	 * Tracks whether the description is expanded, so the arrow icon can be flipped on each tap.
	 */
	boolean expanded;
	Button apkButton;
	int appId;
	/**
	 * Empty means the post has no video; a non-empty value changes which image fills pager slot 0
	 * and makes a tap on page 0 open this link.
	 */
	String video = "";
	/**
	 * Holds this activity as the InterfaceData callback, so the dialogs created inside anonymous
	 * listeners can receive it.
	 */
	InterfaceData interfaceData;
	/**
	 * Initial value only; it is replaced by the post's "uretici" field once the post has been
	 * parsed.
	 */
	String uretici = "yemeksepeti";
	/**
	 * Six image links in pager order: slot 0 is the video image or the main image, and slots 1 to
	 * 5 are "resim1" to "resim5".
	 */
	String[] resimLinkleri;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		activity = this;
		interfaceData = this;
		expanded = false;
		setContentView(R.layout.application_view);
		mainLayout = (LinearLayout) findViewById(R.id._linearLayout);
		otherAppsList = new ArrayList<HashMap<String, String>>();
		postList = new ArrayList<HashMap<String, String>>();
		commentList = new ArrayList<HashMap<String, String>>();
		imageLoader = new ImageLoader(getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id._viewPager);
		// Reads the app id without a null check on the extras, so the activity must always be
		// started with an "appId" extra.
		appId = getIntent().getExtras().getInt("appId");
		relativeLayout = (RelativeLayout) findViewById(R.id.relative1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relative2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relative3);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relative4);
		relativeLayout5 = (RelativeLayout) findViewById(R.id.relative5);
		relativeLayoutSon = (RelativeLayout) findViewById(R.id.relativeSon);
		// Every content section stays hidden until the other-apps task finishes and shows them all
		// together.
		relativeLayout.setVisibility(RelativeLayout.GONE);
		relativeLayout2.setVisibility(RelativeLayout.GONE);
		relativeLayout3.setVisibility(RelativeLayout.GONE);
		relativeLayout4.setVisibility(RelativeLayout.GONE);
		relativeLayout5.setVisibility(RelativeLayout.GONE);
		relativeLayoutSon.setVisibility(RelativeLayout.GONE);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		viewPager.setVisibility(View.GONE);
		// executeOnExecutor exists only from Honeycomb on; the thread pool lets this task run
		// alongside others instead of queuing on the serial default executor.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			new GetAndFillWithJSon().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, 574);
		} else {
			new GetAndFillWithJSon().execute(574);
		}
		// These instances are created after the first task starts, but its onPostExecute runs on
		// the main thread only after onCreate returns, so the fields are set by then.
		getAndFillWithJSonForOtherAppsFromCompany = new GetAndFillWithJSonForOtherAppsFromCompany();
		getDrawables = new GetDrawables();
		resimLinkleri = new String[6];
		drawables = new Drawable[7];

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the warning dialog comes back each time the user returns
		// without a connection.
		if (!InternetVarMi.internetBaglantisiVarMi(getApplicationContext())) {
			DialogFragment newFragment = new InternetVarMiFragment(
					getApplicationContext());
			newFragment.show(getSupportFragmentManager(), "missiles");
		}
	}

	/**
	 * Downloads and decodes a drawable in a single blocking call, so it must be called off the
	 * main thread; any failure is printed and returns null.
	 */
	public Drawable loadImageFromURL(String src) {
		Drawable d = null;
		try {
			InputStream is = (InputStream) new URL(src).getContent();
			d = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			System.out.println(e);
		}
		return d;
	}

	/**
	 * Matches the first version fragment the text contains, in the order listed; for example
	 * "2.3.3" contains "2.3" and gives 9. Text that matches none, such as a free-form description,
	 * gives 55, which no device SDK level shown here reaches.
	 */
	public int determineAndroidSdkLevel(String platform) {
		String sdkLevel;
		if (platform.contains("2.1")) {
			sdkLevel = "7";
		} else if (platform.contains("2.2")) {
			sdkLevel = "8";
		} else if (platform.contains("2.3")) {
			sdkLevel = "9";
		} else if (platform.contains("3.0")) {
			sdkLevel = "11";
		} else if (platform.contains("3.1")) {
			sdkLevel = "12";
		} else if (platform.contains("3.2")) {
			sdkLevel = "13";
		} else if (platform.contains("4.0")) {
			sdkLevel = "14";
		} else if (platform.contains("4.1")) {
			sdkLevel = "16";
		} else if (platform.contains("4.2")) {
			sdkLevel = "17";
		} else if (platform.contains("1.6")) {
			sdkLevel = "4";
		} else if (platform.contains("1.5")) {
			sdkLevel = "3";
		} else if (platform.contains("2.0")) {
			sdkLevel = "5";
		} else
			sdkLevel = "55";

		return Integer.parseInt(sdkLevel);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Stores the share item so GetAndFillWithJSon.onPostExecute can attach the share intent
		// after the post has loaded.
		getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);
		overflowItem = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public Intent createShareIntent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Sabitler.uygulamaAdi);
		sharingIntent
				.putExtra(Intent.EXTRA_TEXT, "market://details?id="
						+ Sabitler.marketLink);
		return sharingIntent;
	}

	// A tap on the first page opens the video if there is one, otherwise the screenshots
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The video check compares content, so an empty video field always falls through to
			// the screenshots screen for that appId.
			if ((viewPager.getCurrentItem() == 0)
					&& !video.equals(new String(""))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video)));
			} else {
				Intent newActivity = new Intent(getApplicationContext(),
						Screenshots.class);
				newActivity.putExtra("appId", appId);
				startActivity(newActivity);
			}
			return false;
		}

	}

	/**
	 * Loads the first page of apps for categoryId and adds one clickable cell per app to
	 * mainLayout.
	 */
	public class GetAndFillWithJSonForOtherAppsFromCompany extends
			AsyncTask<Integer, Void, JSONObject> {
		ImageView imageView;
		String id;
		ProgressBar progressBar;
		TextView textView;
		String url;
		int k;
		String resimLink;
		ImageView logoImageView;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.VISIBLE);

		}

		// ARKA PLANDA ÇALIŞIR.
		@Override
		protected JSONObject doInBackground(Integer... args) {
			url = "http://www.catalog.example/mobil/android_connect/get_category_random.php";
			JSONParser jParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// categoryId was set by GetAndFillWithJSon's background step, which finished before
			// this task was started.
			params.add(new BasicNameValuePair("pid", "" + categoryId));
			params.add(new BasicNameValuePair("page", "0"));
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);

			// check log cat fro response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				int success = json.getInt("success");

				if (success == 1) {

					postsArray = json.getJSONArray("products");
					// Each product has its own try, so a product missing a field is skipped while
					// the rest of the list still loads.
					for (int i = 0; i < postsArray.length(); i++) try {
						JSONObject c = postsArray.getJSONObject(i);
						id = c.getString("id");
						String logo = c.getString("logo");
						String baslik = c.getString("baslik");
						String kullanimizni = c.getString("Kullanimizni");
						// This local shadows the activity field, so the page header set from the
						// main post is not overwritten by the other apps.
						String uretici = c.getString("uretici");
						// Backslashes are stripped from the escaped link before it is wrapped in
						// an 84 by 84 thumbnail request.
						logo = logo.replace("\\", "");
						logo = "http://catalog.example/mobil/timthumb.php?src="
								+ logo + "&h=84px&w=84px&q=100";

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_ID, id);
						map.put(TAG_TITLE, baslik);
						map.put(TAG_LOGO, logo);
						map.put("Kullanimizni", kullanimizni);
						map.put("uretici", uretici);
						postList.add(map);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		// ARKA PLAN BİTTİKTEN SONRA EĞER VARSA İMAGE var.
		@Override
		protected void onPostExecute(JSONObject json) {
			progressBar.setVisibility(View.GONE);
			// All sections are revealed here, after both the post and the other-apps list have
			// arrived.
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
			relativeLayout2.setVisibility(RelativeLayout.VISIBLE);
			relativeLayout3.setVisibility(RelativeLayout.VISIBLE);
			relativeLayout4.setVisibility(RelativeLayout.VISIBLE);
			relativeLayoutSon.setVisibility(RelativeLayout.VISIBLE);
			relativeLayout5.setVisibility(RelativeLayout.VISIBLE);
			final GestureDetector tapGestureDetector = new GestureDetector(
					getApplicationContext(), new TapGestureListener());
			// onTouch returns false so the pager still receives the events and can swipe, while
			// the detector only watches for single taps.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					tapGestureDetector.onTouchEvent(event);
					return false;
				}
			});

			relativeLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			for (k = 0; k < postList.size(); k++) {
				cell = getLayoutInflater().inflate(R.layout.cell, null);
				imageView = (ImageView) cell
						.findViewById(R.id._image);

				// The view id doubles as the index into postList, so the shared click listener can
				// tell which cell was tapped; for example the third cell gets id 2.
				imageView.setId(k);
				imageView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						ImageView iv = (ImageView) v;
						// Opens another instance of this activity for the tapped app, passing its
						// id parsed from the string in the map.
						hashMap = postList.get(iv.getId());
						Log.d("asddasads", "sadssd" + iv.getId());

						Intent activity = new Intent(getApplicationContext(),
								GalleryTestActivity.class);

						activity.putExtra("appId", Integer.parseInt(hashMap
								.get(TAG_ID)));
						startActivity(activity);

					}
				});
				text = (TextView) cell.findViewById(R.id._imageName);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap = postList.get(k);
				imageLoader.DisplayImage(hashMap.get(TAG_LOGO), imageView);
				text.setText(hashMap.get(TAG_TITLE));
				mainLayout.addView(cell);
			}

			// The screenshots are loaded only after this list, so the pager is the last part of
			// the page to appear.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				getDrawables.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getDrawables.execute();
			}

		}
	}

	/**
	 * Downloads the six screenshot images one after another in the background, then shows them in
	 * the pager.
	 */
	public class GetDrawables extends AsyncTask<Integer, Void, Integer> {
		ImageView imageView;
		String id;
		ProgressBar progressBar;
		TextView textView;
		String url;
		int k;
		String resimLink;
		ImageView logoImageView;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected Integer doInBackground(Integer... args) {
			// Fills slots 0 to 5 from resimLinkleri in order; a link that failed to parse stays
			// null and loadImageFromURL then returns null for it.
			for (int i = 0; i < 6; i++) {
				if (!video.equals(new String(""))) {
					drawables[i] = loadImageFromURL(resimLinkleri[i]);
				} else {
					drawables[i] = loadImageFromURL(resimLinkleri[i]);
				}
			}
			System.out.println("Tamamdİr");
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			// The adapter is set only after every download has finished, so the pager appears with
			// all images present.
			viewPager.setAdapter(new ScreenshotPagerAdapter(
					GalleryTestActivity.this, drawables));
			viewPager.setCurrentItem(0);
			viewPager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			final GestureDetector tapGestureDetector = new GestureDetector(
					getApplicationContext(), new TapGestureListener());
			// Installed again with a new detector, and again returns false so swipes still reach
			// the pager.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					tapGestureDetector.onTouchEvent(event);
					return false;
				}
			});
		}
	}

	/**
	 * Loads the post for appId, its comments and its average rating in the background, then fills
	 * the header, the install button and the comment preview.
	 */
	public class GetAndFillWithJSon extends AsyncTask<Integer, Void, JSONObject> {
		TextView textView1;
		TextView textView4;
		TextView textView7;
		TextView textView2;
		TextView textView11;

		ImageView logoImageView;
		ProgressBar progressBar;
		ListView listViewComments;
		String url;
		DownloadApk downloadApk;
		String url2;
		int starId;
		// empty, not null, where the post lacks the field
		String apkLinki = "";
		String marketLinki = "";
		String aciklama = "", logo = "", title = "", kullanimizni = "", dosyaBoyutu = "",
				uygulamaSurumu = "", eklenmeTarihi = "", platform = "", gosterimMiktari;
		String resimLink;
		LinearLayout parentLayout;
		ImageView ratingBar;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Views are looked up here, on the main thread, before the background step starts.
			textView1 = (TextView) findViewById(R.id.textView1);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
			listViewComments = (ListView) findViewById(R.id.listView1);
			textView4 = (TextView) findViewById(R.id.textView4);
			textView11 = (TextView) findViewById(R.id.textView11);
			apkButton = (Button) findViewById(R.id.yukle);
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.VISIBLE);
			ratingBar = (ImageView) findViewById(R.id.imageView2);

			textView2 = (TextView) findViewById(R.id.textView2);
			textView7 = (TextView) findViewById(R.id.textView7);
			logoImageView = (ImageView) findViewById(R.id.imageView1);
			Log.d("first", "First one started");

		}

		// ARKA PLANDA ÇALIŞIR.
		@Override
		protected JSONObject doInBackground(Integer... args) {
			Intent intent = getIntent();
			appId = intent.getExtras().getInt("appId");
			// The custom_fields list names every field that is read from the response below.
			url = "http://catalog.example/mobil/api/get_post/?post_id="
					+ appId
					+ "&custom_fields=tr,baslik,logo,uretici,videoresim,Kullanimizni,market_link,indirlinki,resim,resim1,resim2,resim3,resim4,resim5,Platform,surum,boyut,video";
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			Log.d("first", "First one started doing");
			// A single pass inside a try: the first missing field ends parsing, and every later
			// field keeps its earlier value.
			for (int i = 0; i < 1; i++) {
				try {
					JSONObject c = json.getJSONObject(TAG_POST);
					title = c.getString(TAG_TITLE);
					eklenmeTarihi = c.getString("date");
					JSONArray commentArray = c.getJSONArray("comments");
					for (int j = 0; j < commentArray.length(); j++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jsonObject = commentArray.getJSONObject(j);
						map.put("baslik", jsonObject.getString("name"));
						// Swaps the smiley image markup in the comment HTML for the text ":)"
						// before it is shown with Html.fromHtml.
						String s = jsonObject.getString("content").replace(
								"<img src='http://catalog.example/mobil/"
										+ "wp-includes/images/smilies/icon_smile.gif' alt=':)' class='wp-smiley' />",
								":)");
						map.put("yorum", s);
						commentList.add(map);

					}

					JSONArray categoryIds = c.getJSONArray("categories");
					JSONObject cat0 = categoryIds.getJSONObject(0);
					// Only the first category is used, and it decides which apps the other-apps
					// list shows.
					categoryId = Integer.parseInt(cat0.getString("id"));

					JSONObject customs = c.getJSONObject(TAG_CUSTOM_FIELDS);
					JSONArray alt = customs.getJSONArray(TAG_ACIKLAMA);
					// Each custom field arrives as an array, and only its first element is used.
					aciklama = alt.get(0).toString();

					alt = customs.getJSONArray(TAG_LOGO);
					logo = alt.get(0).toString();
					logo = logo.replace("\\", "");
					logo = "http://catalog.example/mobil/timthumb.php?src="
							+ logo + "&h=100px&w=100px&q=100";

					alt = customs.getJSONArray("Kullanimizni");
					kullanimizni = alt.get(0).toString();

					alt = customs.getJSONArray("baslik");

					alt = customs.getJSONArray("uretici");
					uretici = alt.get(0).toString();

					alt = customs.getJSONArray(TAG_MARKET_LINK);
					marketLinki = alt.get(0).toString();

					alt = customs.getJSONArray(TAG_APK_LINK);
					apkLinki = alt.get(0).toString();

					alt = customs.getJSONArray("boyut");
					dosyaBoyutu = alt.get(0).toString();

					alt = customs.getJSONArray("surum");
					uygulamaSurumu = alt.get(0).toString();

					alt = customs.getJSONArray("Platform");
					platform = alt.get(0).toString();

					alt = customs.getJSONArray("video");
					video = alt.get(0).toString();
					video = video.replace("\\", "");

					for (int j = 0; j < 6; j++) {
						if (j == 0) {
							// Slot 0 uses "videoresim" when a video exists, so the first page
							// shows the video's image and a tap there opens the video; otherwise
							// it uses "resim".
							if (!video.equals(new String(""))) {
								alt = customs.getJSONArray("videoresim");
								resimLink = alt.get(0).toString();
								resimLink = resimLink.replace("\\", "");
								resimLinkleri[0] = resimLink;
							} else {
								alt = customs.getJSONArray("resim");
								resimLink = alt.get(0).toString();
								resimLink = resimLink.replace("\\", "");
								resimLinkleri[0] = resimLink;
							}

							System.out.println(resimLink);

						} else {
							// For j from 1 to 5 this reads "resim1" to "resim5" into the matching
							// slot.
							alt = customs.getJSONArray("resim" + j);
							resimLink = alt.get(0).toString();
							resimLink = resimLink.replace("\\", "");
							resimLinkleri[j] = resimLink;
							System.out.println(resimLink);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("post_id", "" + appId));
			JSONObject json3 = jParser.makeHttpRequest(
					"http://www.catalog.example/mobil/android_connect/"
							+ "get_ortalama_oy.php", "POST", params);

			Log.d("Create Response", json3.toString());

			try {

				int success = json3.getInt("success");

				// Any result other than success 1 shows the zero-star image; a JSONException
				// leaves starId at its default.
				if (success == 1) {
					float appRating = (float) json3.getDouble("sonuc");
					starId = getAppRating(appRating);
				} else {
					starId = getAppRating(0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		/**
		 * Maps a 0 to 5 score to a half-step star drawable, for example 3.2 falls in the range
		 * above 3.0 and up to 3.5 and gives rating3b. Exactly 0, negative values and values above
		 * 5 all give rating0.
		 */
		public int getAppRating(float puan) {
			if (puan == 0.0f) {
				return R.drawable.rating0;
			} else if (puan > 0.0f && puan < 0.5d) {
				return R.drawable.rating0b;
			} else if (puan >= 0.5d && puan <= 1.0f) {
				return R.drawable.rating1;
			} else if (puan > 1.0f && puan <= 1.5d) {
				return R.drawable.rating1b;
			} else if (puan > 1.5 && puan <= 2.0f) {
				return R.drawable.rating2;
			} else if (puan > 2.0f && puan <= 2.5d) {
				return R.drawable.rating2b;
			} else if (puan > 2.5 && puan <= 3.0f) {
				return R.drawable.rating3;
			} else if (puan > 3.0f && puan <= 3.5d) {
				return R.drawable.rating3b;
			} else if (puan > 3.5 && puan <= 4.0f) {
				return R.drawable.rating4;
			} else if (puan > 4.0f && puan <= 4.5d) {
				return R.drawable.rating4b;
			} else if (puan > 4.5 && puan <= 5.0f) {
				return R.drawable.rating5;
			} else {
				return R.drawable.rating0;
			}
		}

		// ARKA PLAN BİTTİKTEN SONRA EĞER VARSA IMAGE VARSA ASYNCTASKLE ÇEK.
		@Override
		protected void onPostExecute(JSONObject json) {
			// Published in shared static fields before createShareIntent is called, because that
			// method reads them.
			Sabitler.marketLink = marketLinki;
			Sabitler.uygulamaAdi = title;
			textView1.setText(Html.fromHtml(title));
			textView2.setText(Html.fromHtml(uretici));
			textView4.setText(Html
					.fromHtml(aciklama, null, new ListTagHandler()));
			// When platform equals this exact text, the suffix " ve Üzeri" is left off the
			// requirement line.
			if (platform.equals(new String("Cihaza göre değişir"))) {
				textView7.setText("Dosya boyutu: " + dosyaBoyutu
						+ "\nEklenme Tarihi: " + eklenmeTarihi
						+ "\nUygulama Sürümü: " + uygulamaSurumu
						+ "\nGerekli Android Sürümü: " + platform);
			} else {
				textView7.setText("Dosya boyutu: " + dosyaBoyutu
						+ "\nEklenme Tarihi: " + eklenmeTarihi
						+ "\nUygulama Sürümü: " + uygulamaSurumu
						+ "\nGerekli Android Sürümü: " + platform + " ve Üzeri");
			}
			imageLoader.DisplayImage(logo, logoImageView);
			// overflowItem must already be set by onCreateOptionsMenu when this runs.
			ShareActionProvider overflowProvider = (ShareActionProvider) overflowItem
					.getActionProvider();
			overflowProvider.setShareIntent(createShareIntent());

			// marketLinki is used as a package name; when the package is installed, the button is
			// relabelled and gets no click listener.
			if (isAppInstalled(marketLinki)) {
				apkButton.setText("Yüklü");
			} else {
				apkButton.setText("Yükle");

				apkButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String[] strings = new String[] { title, marketLinki,
								apkLinki,"" + appId };
						boolean boolUcretsizMi;
						boolean boolApkLinki;
						boolean boolSurumUyumlu;
						boolean boolPlatform;
						boolean marketLinkiVarMi;
						// boolUcretsizMi is true whenever kullanimizni differs from this exact
						// literal, including when the field is empty.
						if (kullanimizni.equals(new String("Ücretsiz"))) {
							boolUcretsizMi = false;
						} else {
							boolUcretsizMi = true;
						}

						if (apkLinki.equals(new String(""))) {
							boolApkLinki = false;
						} else {
							boolApkLinki = true;
						}
						int currentapiVersion = android.os.Build.VERSION.SDK_INT;
						// Platform text that matches no known version gives 55, so boolSurumUyumlu
						// is false, while boolPlatform below can still be true.
						int androidsurum = determineAndroidSdkLevel(platform);
						if (currentapiVersion >= androidsurum) {
							boolSurumUyumlu = true;
						} else {
							boolSurumUyumlu = false;
						}

						if (platform.equals(new String("Cihaza göre değişir"))) {
							boolPlatform = true;
						} else {
							boolPlatform = false;
						}
						if (marketLinki.equals(new String(""))) {
							marketLinkiVarMi = false;
						} else {
							marketLinkiVarMi = true;
						}
						// With no download running, the install dialog gets all the flags plus
						// this activity as callback; otherwise the dialog depends on whether the
						// running download belongs to this app.
						if (!Sabitler.downloadFlag) {
							DialogFragment newFragment = new YukleDialogFragment(
									strings, getApplicationContext(),
									boolUcretsizMi, boolSurumUyumlu, getIntent(),
									marketLinkiVarMi, boolApkLinki, boolPlatform, interfaceData);
							newFragment.show(getSupportFragmentManager(),
									"missiles");
						} else {

							if (Sabitler.downloadFlag) {
								if (Sabitler.downloadFlag
										&& appId == Integer
												.parseInt(Sabitler.downloadApk.appId)) {
									DialogFragment newFragment = new DownloadCancelFragment(
											getApplicationContext(),
									interfaceData);
									newFragment.show(
											getSupportFragmentManager(),
											"missiles");
								} else {
									DialogFragment newFragment = new StillDownloadingFragment(
											getApplicationContext());
									newFragment.show(
											getSupportFragmentManager(),
											"missiles");
								}
							}
						}
					}
				});
			}
			textView4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Animates the description over 200 ms and flips the arrow icon to match the
					// new state.
					com.lanritia.market.utils.ExpandingView.expandOrCollapse(
							textView4, textView4, 200);
					expanded = !expanded;
					if (expanded) {
						imageView4
								.setImageResource(R.drawable.ic_more_arrow_up_dark);
					} else {
						imageView4
								.setImageResource(R.drawable.ic_more_arrow_down_dark);
					}
				}
			});
			if (commentList.size() != 0) {
				parentLayout.removeAllViews();
				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int n;
				// At most three comments are previewed; for example 5 comments give n = 3.
				if (commentList.size() >= 3) {
					n = 3;
				} else {
					n = commentList.size();
				}
				for (int z = 0; z < n; z++) {
					View view = inflator.inflate(R.layout.yorum_row, null,
							false);
					TextView textView12 = (TextView) view
							.findViewById(R.id.title);
					TextView textView13 = (TextView) view
							.findViewById(R.id.duration);
					HashMap<String, String> obje = new HashMap<String, String>();
					obje = commentList.get(z);
					textView12.setText(obje.get("baslik"));
					textView13.setText(Html.fromHtml(obje.get("yorum")));
					// Each row is inserted at index 0, so the preview shows them in reverse, with
					// comment 3 above comment 2 above comment 1.
					parentLayout.addView(view, 0);
				}
				// The preview area and textView11 share one listener that opens the full comment
				// list for this appId.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						{
							Intent i;
							i = new Intent(getApplicationContext(),
									AllCommentsActivity.class);
							i.putExtra("appId", Integer.parseInt("" + appId));
							startActivity(i);
						}
					}
				};
				parentLayout.setOnClickListener(clickListener);
				textView11.setOnClickListener(clickListener);
			} else {
				TextView textView8 = (TextView) findViewById(R.id.textView8);
				// With no comments, parentLayout keeps its original content and textView8 is
				// hidden.
				textView8.setVisibility(View.GONE);
			}
			
			ImageView imageView =(ImageView)findViewById(R.id.imageView3);
			imageView.setImageResource(starId);
			
			ratingBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Stores the id and title in static Sabitler fields before showing the comment
					// dialog.
					Sabitler.appId = appId;
					Sabitler.uygulamaAdi = title;
					DialogFragment newFragment = new CommentDialogFragment(
							getApplicationContext());
					newFragment.show(getSupportFragmentManager(), "missiles");
				}
			});
			// Started only here, after doInBackground has set categoryId, which the other-apps
			// request depends on.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				getAndFillWithJSonForOtherAppsFromCompany.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, 0);
			} else {
				getAndFillWithJSonForOtherAppsFromCompany.execute(0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * the only failure mapped to false.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void setText(String string) {
		if (Sabitler.downloadFlag) {
			apkButton.setText("İptal Et");
		} else {
			apkButton.setText("Yükle");
		}
	}
}
