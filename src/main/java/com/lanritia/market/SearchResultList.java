/*
 * Lists search results in a grid. The background task builds the search URL from Sabitler.arama
 * and reads the "posts" array. It turns each post into a map of id, title, description, logo and
 * the "Kullanimizni" and "uretici" fields. onPostExecute binds that list to a
 * LazyAdapterForActivities and opens GalleryTestActivity with the tapped post's id. postList is
 * filled on the worker thread and is read only after onPostExecute runs.
 */
package com.lanritia.market;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.lanritia.market.bases.BaseSampleActivity;
import com.lanritia.market.json.JSONParser;
import com.lanritia.market.lazyadapter.LazyAdapterForActivities;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultList extends BaseSampleActivity {


	static final String KEY_SONG = "song";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_THUMB_URL = "thumb_url";
	/**
	 * One map per post, in the server's order; grid positions index straight into this list.
	 */
	ArrayList<HashMap<String, String>> postList;
	GridView list;

	LazyAdapterForActivities adapter;
	Activity context;
	JSONArray postsArray;
	PageIndicator mIndicator;
	ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catelay);

		// The list is created before the task starts, so the background loop always has something
		// to add to.
		postList = new ArrayList<HashMap<String, String>>();
		// Get the application context to pass to our adapter
		context = this;

		// Asynchronously get the JSON from our URL to fill the list view	
		new GetAndFillWithJSon().execute();
	}

	public class GetAndFillWithJSon extends AsyncTask<String,Void,JSONObject> {
		ProgressBar progressBar;
		/**
		 * The URL is built when the task object is constructed, so Sabitler.arama must already
		 * hold the query, with spaces turned into '+' by the search listeners in the base
		 * activities.
		 */
		String url = "http://store-api.example/mobil/api/get_search_results/?search="+Sabitler.arama+"&count=1000&custom_fields=en,baslik,logo,uretici,Kullanimizni";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar =(ProgressBar)findViewById(R.id.progressBar1);
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser(); 

			// getting JSON string from URL
			JSONObject json = jParser.getJSONFromUrl(url);
			// Getting Array of post
			try {
				// If "posts" is missing, the outer catch ends the task with postList empty, and
				// the grid is shown with no items.
				postsArray = json.getJSONArray(TAG_POSTS);

				// looping through All posts
				for (int i = 0; i < postsArray.length(); i++) try {            
					JSONObject c = postsArray.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_ID);
					JSONObject customFields=c.getJSONObject(TAG_CUSTOM_FIELDS);
					// Here TAG_ACIKLAMA is "en", matching the "en" field asked for in the URL's
					// custom_fields.
					String en = customFields.getJSONArray(TAG_ACIKLAMA).get(0).toString();
					String logo = customFields.getJSONArray(TAG_LOGO).get(0).toString();
					String baslik = customFields.getJSONArray("baslik").get(0).toString();
					String kullanimi = customFields.getJSONArray("Kullanimizni").get(0).toString();
					String uretici = customFields.getJSONArray("uretici").get(0).toString();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					// adding each child node to HashMap key => value
					map.put(TAG_ID, id);
					// The value read from "baslik" is stored under the key "title".
					map.put(TAG_TITLE, baslik);
					map.put(TAG_ACIKLAMA, en);//uygulama açıklaması
					map.put(TAG_LOGO,logo );
					map.put("Kullanimizni", kullanimi);
					map.put("uretici", uretici);

					// adding HashList to ArrayList
					postList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();	
			}						
			return json;
		}
		@Override
		protected void onPostExecute(JSONObject feed) {
			list=(GridView)findViewById(R.id.list);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Getting values from selected ListItem
					HashMap<String, String> selectedId = new HashMap<String, String>();
					// The position maps straight to postList because the adapter is built from the
					// same list.
					selectedId=postList.get(position);
					Intent newActivity = new Intent(getApplicationContext(),GalleryTestActivity.class);
					// The stored id string goes through Integer.parseInt and is passed as the
					// "appId" extra, which the next screen reads back as an int.
					newActivity.putExtra("appId",Integer.parseInt(selectedId.get("id")));
					startActivity(newActivity);
				}
			});
			// context is this activity, set in onCreate.
			adapter = new LazyAdapterForActivities(context, postList);
			list.setAdapter(adapter);
			
			
			
			progressBar.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);//progress barı gizle ve listeview'ı göster			
		}
	}

	// JSON node keys
	public static final String TAG_POSTS = "posts";
	public static final String TAG_TITLE = "title";
	public static final String TAG_ACIKLAMA="en";
	public static final String TAG_ID = "id";
	public static final String TAG_LOGO = "logo";
	public static final String TAG_CUSTOM_FIELDS ="custom_fields";


}
