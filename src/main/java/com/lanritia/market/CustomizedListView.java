/*
 * Shows a category's posts in a grid that fetches more rows as the user reaches its end, or recent
 * posts when the category id is 0. onCreateView inflates the grid, attaches an
 * EndlessScrollListener and starts a GetAndFillWithJSon for page 0. Each task builds a request URL
 * and parses the posts into row maps off the UI thread. On the UI thread it then appends them to
 * postList and rebinds the grid with a fresh LazyAdapter. The task and the listener share
 * postList, progressBar and rl, so onCreateView must run before either fires, and tapping a row
 * opens GalleryTestActivity with that post's numeric id.
 */
package com.lanritia.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.lanritia.market.json.JSONParser;
import com.lanritia.market.lazyadapter.LazyAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedListView extends Fragment {

    // All static variables
    // JSON node keys
    public static final String TAG_POSTS = "posts";
    public static final String TAG_ID = "id";
    public static final String TAG_TITLE = "title";
    /**
     * These keys index each post's JSON; TAG_TITLE is only a row-map key, filled from the baslik
     * custom field.
     */
    public static final String TAG_CUSTOM_FIELDS = "custom_fields";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_ACIKLAMA = "en";
    

    /**
     * Host activity, captured in onCreateView and used to build the adapter and the detail intent.
     */
    FragmentActivity fa;
    ProgressBar progressBar;
    RelativeLayout rl;
    ViewPager mPager;
    PageIndicator mIndicator;
    LinearLayout llPagerAndIndicator;

    // an array list that will hold the data from url
    ArrayList<HashMap<String, String>> postList;

    // all field has been taken from custom fields
    JSONArray postsArray = null;

    // go ArrayList into ListView
    LazyAdapter adapter;
    GridView list;
    /**
     * Kept as a field so its paging state lasts as long as this view does.
     */
    EndlessScrollListener endlessScrollListener;
    /**
     * Set by newInstance; 0 selects the recent-posts feed instead of a category.
     */
    public int categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fa = getActivity();
        postList = new ArrayList<HashMap<String, String>>();

        // This layout holds the grid and progress bar and is the fragment's view; attachToRoot is
        // false because the fragment framework attaches the returned view itself.
        rl = (RelativeLayout) inflater.inflate(R.layout.category_layout,
                viewGroup, false);
        llPagerAndIndicator = (LinearLayout) inflater.inflate(R.layout.main,
                viewGroup, false);

        // mPager and mIndicator come from a second, separate inflation of the main layout, not
        // from rl.
        mPager = (ViewPager) llPagerAndIndicator.findViewById(R.id.pager);
        mIndicator = (TitlePageIndicator) llPagerAndIndicator
                .findViewById(R.id.indicator);

        list = (GridView) rl.findViewById(R.id.list);

        endlessScrollListener = new EndlessScrollListener();
        list.setOnScrollListener(endlessScrollListener);

        // First request: this fragment's category, page 0; every later page is started by the
        // scroll listener.
        new GetAndFillWithJSon().execute(categoryId, 0);

        return rl;
    }

    /**
     * Sets categoryId directly on the new fragment; onCreateView reads it when it starts the first
     * request.
     */
    public static CustomizedListView newInstance(int categoryId) {
        CustomizedListView c = new CustomizedListView();
        c.categoryId = categoryId;
        return c;
    }

    /**
     * One task per page: doInBackground fetches and parses, onPostExecute publishes; an AsyncTask
     * can run only once, so each page needs a new instance.
     */
    public class GetAndFillWithJSon extends
            AsyncTask<Integer, Void, JSONObject> {
        /**
         * id holds the last parsed post id, and url holds the address built for this page.
         */
        String id, url;
        // this page's rows: added to postList on the UI thread, where the grid reads it
        ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar is looked up in rl on every run, so rl must already be inflated.
            progressBar = (ProgressBar) rl.findViewById(R.id.progressBar1);
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected JSONObject doInBackground(Integer... args) {
            // args[0] is the category (0 means recent posts), args[1] the page

            if (args[0] == 0) {
                if (args[1] == 0) {
                    // Recent posts, 16 per page, requesting only the four custom fields the rows
                    // use.
                    url = "http://appstore.example/mobil/api/get_recent_posts/?count="
                            + 16
                            + "&page="
                            + args[1]
                            + "&custom_fields=baslik,logo,uretici,Kullanimizni";
                } else {
                    url = "http://appstore.example/mobil/api/get_recent_posts/?count="
                            + 16
                            + "&page="
                            + args[1]
                            + "&custom_fields=baslik,logo,uretici,Kullanimizni";

                }

            } else {
                if (args[1] == 0) {
                    // Posts of one category, also 16 per page with the same fields; for category 7
                    // and page 2 the query carries category_id=7&page=2&count=16.
                    url = "http://appstore.example/mobil/api/get_category_posts/?category_id="
                            + args[0]
                            + "&page="
                            + args[1]
                            + "&count="
                            + 16
                            + "&custom_fields=baslik,logo,uretici,Kullanimizni";

                } else {
                    url = "http://appstore.example/mobil/api/get_category_posts/?category_id="
                            + args[0]
                            + "&page="
                            + args[1]
                            + "&count="
                            + 16
                            + "&custom_fields=baslik,logo,uretici,Kullanimizni";
                }
            }

            // Making a request to url and getting response
            JSONParser jParser = new JSONParser();
            // This runs on the background thread, which keeps the network call off the UI thread.
            JSONObject json = jParser.getJSONFromUrl(url);

            // If the response has no posts array, the outer catch leaves pageList empty and
            // onPostExecute still rebinds the unchanged list.
            try {
                // posts array get the posts array in json
                postsArray = json.getJSONArray(TAG_POSTS);

                // Each custom field is an array, and only its first element is used. A post with a
                // missing field throws JSONException and is skipped; the rest of the page is still
                // read. postList grows across pages; this
                // page's rows reach it in onPostExecute, on the UI thread that the grid and the
                // click handler read it on.
                for (int i = 0; i < postsArray.length(); i++) try {
                    JSONObject c = postsArray.getJSONObject(i);
                    id = c.getString(TAG_ID);
                    JSONObject custom_fields = c
                            .getJSONObject(TAG_CUSTOM_FIELDS);
                    String logo = custom_fields.getJSONArray(TAG_LOGO).get(0)
                            .toString();
                    String baslik = custom_fields.getJSONArray("baslik")
                            .get(0).toString();
                    String kullanimizni = custom_fields.getJSONArray(
                            "Kullanimizni").get(0).toString();
                    String uretici = custom_fields.getJSONArray("uretici")
                            .get(0).toString();
                    // Create new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Every backslash is stripped from the logo path before it goes into the
                    // thumbnail address.
                    logo = logo.replace("\\", "");
                    // The grid loads a 50 by 50 thumbnail at quality 100 rather than the raw logo.
                    logo = "http://appstore.example/mobil/timthumb.php?src="
                            + logo + "&h=50px&w=50px&q=100";
                    // Adding each child node to HashMap key => value
                    map.put(TAG_ID, id);
                    map.put(TAG_TITLE, baslik);
                    map.put(TAG_LOGO, logo);
                    map.put("Kullanimizni", kullanimizni);
                    map.put("uretici", uretici);
                    // adding HashList to ArrayList
                    pageList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // onPostExecute reads pageList, not this returned object.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject feed) {
            postList.addAll(pageList);
            // when going to app details push id to index of the
            // app

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // position indexes postList directly; it matches the grid because the adapter
                    // is built from this same list.
                    hashMap = postList.get(position);

                    Intent newActivity = new Intent(fa,
                            GalleryTestActivity.class);
                    // The id must parse as an int, and it reaches GalleryTestActivity as the appId
                    // extra.
                    newActivity.putExtra("appId",
                            Integer.parseInt(hashMap.get(TAG_ID)));

                    startActivity(newActivity);

                }
            });
            // The position is saved before setAdapter because a new adapter shows the grid from
            // its start; setSelection then returns to the same first row.
            int lastPos = list.getFirstVisiblePosition();
            // Adding HashList to listadapter
            adapter = new LazyAdapter(fa, postList);
            // Each page gets a fresh adapter over the whole postList, so earlier rows are bound
            // again as well.
            list.setAdapter(adapter);
            list.setSelection(lastPos);
            progressBar.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);

        }

        /**
         * Maps a 0 to 5 score to a star drawable in half-star steps: 2.3 lies in (2, 2.5] and
         * gives rating2b, and 0.5 gives rating1. Negative values, values over 5 and NaN fall
         * through to rating0.
         */
        public int getAppRating(float rating) {
            if (rating == 0f) {
                return R.drawable.rating0;
            } else if (rating > 0f && rating < 0.5) {
                return R.drawable.rating0b;

            } else if (rating >= 0.5 && rating <= 1f) {
                return R.drawable.rating1;

            } else if (rating > 1f && rating <= 1.5) {
                return R.drawable.rating1b;

            } else if (rating > 1.5 && rating <= 2f) {
                return R.drawable.rating2;

            } else if (rating > 2 && rating <= 2.5) {
                return R.drawable.rating2b;

            } else if (rating > 2.5 && rating <= 3f) {
                return R.drawable.rating3;

            } else if (rating > 3 && rating <= 3.5) {
                return R.drawable.rating3b;

            } else if (rating > 3.5 && rating <= 4f) {
                return R.drawable.rating4;

            } else if (rating > 4 && rating <= 4.5) {
                return R.drawable.rating4b;

            } else if (rating > 4.5 && rating <= 5f) {
                return R.drawable.rating5;

            } else {
                return R.drawable.rating0;
            }
        }

    }

    /**
     * Requests the next page once the grid shows its last row and the previous page has arrived;
     * loading blocks repeat requests until totalItemCount grows.
     */
    class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * With the default of 0, a request fires only once the very last row is on screen.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * It starts true so that no request fires before the first page, started by onCreateView,
         * arrives.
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
            if (loading) {
                // A rise in the item count marks the pending page as loaded. If a page adds no
                // rows, the count never rises, loading stays true and no further pages are
                // requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    // After the first page currentPage is 1, so the next request asks for page 2.
                    currentPage++;

                    progressBar.setVisibility(View.GONE);

                }
            }

            // Example: with 32 rows, 12 visible and the first visible at 20, 32 - 12 = 20 <= 20,
            // so the next page is requested.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // load the next page using a background task
                new GetAndFillWithJSon().execute(categoryId, currentPage + 1);
                // Set right after starting the task, so scroll callbacks before it returns don't
                // start a duplicate request.
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
