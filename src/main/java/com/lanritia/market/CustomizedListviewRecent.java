/*
 * Shows a category's most recent items in a grid that grows as the user scrolls. onCreateView
 * inflates the layout, attaches EndlessScrollListener to the grid and starts a GetAndFillWithJSon
 * task for offset 0. Each task posts the category id and offset to a server and turns the returned
 * products into string maps in the background. Back on the UI thread, it appends them to the
 * shared postList and rebuilds the adapter over every row loaded so far. The scroll listener asks
 * for a new offset only after the previous page has added rows, so at most one page load is
 * pending at a time.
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

public class CustomizedListviewRecent extends SherlockFragment {

	// JSON Node names
	public static final String TAG_POSTS = "posts";
	/**
	 * TAG_ID, TAG_TITLE and TAG_LOGO are the keys of each row map built in doInBackground. TAG_ID
	 * and TAG_LOGO also name the JSON fields read from each product, while the title value comes
	 * from the field "baslik".
	 */
	public static final String TAG_ID = "id";
	public static final String TAG_TITLE = "title";
	
	public static final String TAG_LOGO = "logo";
	public static final String TAG_CUSTOM_FIELDS = "custom_fields";
	public static final String TAG_ACIKLAMA = "en";
	
	/**
	 * Sets categoryId directly on the new instance; doInBackground reads that field when it posts
	 * the pid parameter.
	 */
	public static CustomizedListviewRecent newInstance(int catId){
		CustomizedListviewRecent categoryListView = new CustomizedListviewRecent();
		categoryListView.categoryId = catId;	
		return categoryListView;
	}
	
	/**
	 * Rows from every page loaded so far, in arrival order. Only onPostExecute appends to it, on
	 * the UI thread, and grid positions index it directly.
	 */
	ArrayList<HashMap<String, String>> postList;
	ViewPager mPager;
	LazyAdapter adapter;
	FragmentActivity fa;
	LinearLayout llPagerAndIndicator;
	PageIndicator mIndicator;
	RelativeLayout rl;
	
	public int categoryId;
	/**
	 * Assigned in onPreExecute, which runs inside execute(). onCreateView starts a task before
	 * returning, so the bar is set before the grid can report a scroll.
	 */
	ProgressBar progressBar;
	GridView list;
	EndlessScrollListener endlessScrollListener;
	
	// "products" dizisi Json parse edilip buraya konuyor.
	JSONArray postsArray = null;

	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		fa = getSherlockActivity();
		setRetainInstance(false);
		postList = new ArrayList<HashMap<String, String>>();
		rl = (RelativeLayout)inflater.inflate(R.layout.category_layout,
				container,false);
		llPagerAndIndicator = (LinearLayout)inflater.inflate(R.layout.main,
				container,false);		
		
		mPager = (ViewPager)llPagerAndIndicator.findViewById(R.id.pager);		
		mIndicator = (TitlePageIndicator)llPagerAndIndicator.findViewById(R.id.indicator);

		
		list = (GridView)rl.findViewById(R.id.list);
		
		// Holds the paging state, a page counter and a loading flag, so a newly created view
		// starts again from offset 0 with an empty postList.
		endlessScrollListener = new EndlessScrollListener();
		list.setOnScrollListener(endlessScrollListener);
		
		
		// ilk sayfa (0) yukleniyor
		new GetAndFillWithJSon().execute(0);
		
				
		return rl;
	
	}
	
	/**
	 * Drives paging from scroll events. loading starts true to cover the request already made by
	 * onCreateView, and it is cleared only when the grid's item count grows past the last count
	 * seen, which shows that the pending page has arrived.
	 */
	class EndlessScrollListener implements AbsListView.OnScrollListener {
        /**
         * Number of rows still below the visible area at which the next page is requested. The
         * no-argument constructor keeps 0, so the request starts only when the last row is on
         * screen.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: the first page of 20 rows arrives, totalItemCount goes from 0 to 20, so
            // loading clears, previousTotal becomes 20 and currentPage becomes 1. If a page adds
            // no rows, the count never grows, loading stays true and no later page is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                    progressBar.setVisibility(View.GONE);                    
                }
            }
            // With 20 rows, 8 visible and the first visible at 12, 20 - 8 <= 12 + 0 holds, so
            // offset 1 * 20 = 20 is requested. loading is then set, and further scroll events wait
            // for those rows.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            	// next page is loaded in the background, offset in steps of 20
            	new GetAndFillWithJSon().execute(currentPage * 20);
                loading = true;
                progressBar.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
	 
	/**
	 * Fetches one page in the background and publishes it on the UI thread; args[0] is the offset,
	 * sent as the page parameter. An AsyncTask runs only once, so each page needs a new task.
	 */
	public class GetAndFillWithJSon extends AsyncTask<Integer, Void, JSONObject> {	
		
		String url;
		String id ;
		// this page's rows: added to postList on the UI thread, where the grid reads it
		ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread during execute(), so the bar is found and shown
			// before the request starts.
			progressBar = (ProgressBar)rl.findViewById(R.id.progressBar1);		
		    progressBar.setIndeterminate(false);
		    progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected JSONObject doInBackground(Integer... args) {
			// Creating JSON Parser instance			
			url = "http://www.shop.example/mobil/android_connect/get_category_recent_one.php";
			
			JSONParser jParser = new JSONParser();
 
			List<NameValuePair> params = new ArrayList<NameValuePair>();
             
			// The category id comes from the fragment field, not from the task arguments.
			params.add(new BasicNameValuePair("pid", ""+categoryId));
			params.add(new BasicNameValuePair("page", ""+args[0]));
			
			JSONObject json = jParser.makeHttpRequest(url, "POST", params);
			 
            // If the success or products field is missing, the whole page is skipped. pageList
            // stays empty, and onPostExecute still runs and rebuilds the grid from the rows
            // already loaded.
            try {
                // Checking for SUCCESS TAG
                int success = json.getInt("success");
                 
                // Any success value other than 1 adds no rows.
                if (success == 1) {
                    // products found
                	
                    // Getting Array of Products
                	postsArray = json.getJSONArray("products");
                     
                    // looping through All Products
                	for (int i = 0; i < postsArray.length(); i++) try {
                    	// The try wraps each iteration, so a product that lacks any field read
                    	// here is dropped and the loop continues with the next one.
                    	JSONObject c = postsArray.getJSONObject(i);
                     	
                    	id = c.getString(TAG_ID);
                    	String logo = c.getString(TAG_LOGO);
                    	String baslik = c.getString("baslik");
                    	String kullanimizni = c.getString("Kullanimizni");
                    	String uretici = c.getString("uretici");
                    	double rating = c.getDouble("sonuc");
                    	                    	
                    	// Backslashes are stripped from the logo path before it is embedded as the
                    	// src value of a 50 by 50 thumbnail URL.
                    	logo = logo.replace("\\", "");
                    	logo = "http://shop.example/mobil/timthumb.php?src="+logo+"&h=50px&w=50px&q=100";
                    	
                    	
                    	HashMap<String, String> map = new HashMap<String, String>();                        
                        map.put(TAG_ID, id);
                        map.put(TAG_TITLE, baslik);
                        map.put(TAG_LOGO, logo);
                        map.put("Kullanimizni", kullanimizni);
                        map.put("uretici", uretici);
                        // Stores the decimal string of the drawable resource id chosen by
                        // getAppRating, not the numeric score.
                        map.put("rating", String.valueOf(getAppRating((float)rating)));
                                               
                        
                        // adding HashList to ArrayList --> list da asil uygulama bilgileri tutuluyor listviewde goruntulenenler
                        pageList.add(map);                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
			return json;
		}
		
		@Override
		protected void onPostExecute(JSONObject feed) {
			// Appending here, on the UI thread, keeps postList changes on the thread that the
			// adapter and the click handler read it from.
			postList.addAll(pageList);
			
			// Replaced after every page. It reads postList at click time, so a position maps to
			// the row shown there, and that row's id is parsed and passed on as the integer extra
			// appId.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					HashMap<String , String> MapCatTitleAndId = new HashMap<String, String>();
					
					MapCatTitleAndId = postList.get(arg2);
					Intent newActivity = new Intent(fa, GalleryTestActivity.class);
					newActivity.putExtra("appId", Integer.parseInt(MapCatTitleAndId.get("id")));
					// Start the newly created activity
					startActivity(newActivity);					
				}
			});
			
			// A new adapter sends the grid back to the top, so the first visible position is saved
			// and restored with setSelection. Example: the user is at row 15 when page two
			// arrives; the grid is rebuilt with 40 rows and returned to row 15.
			int lastPos=list.getFirstVisiblePosition();
			adapter = new LazyAdapter(fa, postList);
			list.setAdapter(adapter);
			list.setSelection(lastPos);
			progressBar.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
		
		}
		
		/**
		 * Maps a score to one of eleven drawables in half-point steps. Exactly 0 gives rating0,
		 * values below 0.5 give rating0b, 0.5 through 1.0 give rating1, and every later upper
		 * bound is inclusive, so 2.3 and 2.5 both give rating2b. Negative scores, scores above 5
		 * and NaN match no branch and fall through to rating0.
		 */
		public int getAppRating(float rating) {

			if(rating == 0.0)
				return R.drawable.rating0;
			else if(rating > 0.0 && rating < 0.5)
				return R.drawable.rating0b;
			else if(rating >= 0.5 && rating <= 1.0)
				return R.drawable.rating1;
			else if(rating > 1.0 && rating <= 1.5)
				return R.drawable.rating1b;
			else if(rating > 1.5 && rating <= 2.0)
				return R.drawable.rating2;
			else if(rating > 2.0 && rating <= 2.5)
				return R.drawable.rating2b;
			else if(rating > 2.5 && rating <= 3.0)
				return R.drawable.rating3;
			else if(rating > 3.0 && rating <= 3.5)
				return R.drawable.rating3b;
			else if(rating > 3.5 && rating <= 4.0)
				return R.drawable.rating4;
			else if(rating > 4.0 && rating <= 4.5)
				return R.drawable.rating4b;
			else if(rating > 4.5 && rating <= 5.0)
				return R.drawable.rating5;
			return R.drawable.rating0;
		}
}

}
