/*
 * Shows a category's popular apps in a grid that loads more rows as the user reaches its end.
 * onCreateView inflates the grid, attaches an EndlessScrollListener and starts a
 * GetAndFillWithJSon with offset 0. Each task POSTs the category id and an offset and checks a
 * success flag. It reads plain-string fields plus a numeric score, which it stores as a star
 * drawable id. The listener then asks for offsets in steps of 10. Rows are appended to postList on
 * the UI thread, the grid is rebound each time, and tapping a row opens GalleryTestActivity with
 * that row's id.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedListviewCategoryPopulars extends Fragment {

    // All static variables
    // JSON node keys
    public static final String TAG_POSTS = "posts";
    public static final String TAG_ID = "id";
    public static final String TAG_TITLE = "title";
    public static final String TAG_CUSTOM_FIELDS = "custom_fields";
    /**
     * Of these tags, TAG_LOGO is also read from the JSON; the other item fields are read by
     * literal names.
     */
    public static final String TAG_LOGO = "logo";
    public static final String TAG_ACIKLAMA = "en";

    /**
     * Host activity, used for the adapter and the detail intent.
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
    EndlessScrollListener endlessScrollListener;
    /**
     * Sent as pid with every request; set by newInstance.
     */
    public int categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fa = getActivity();
        postList = new ArrayList<HashMap<String, String>>();

        // The fragment's view; it holds the grid and the progress bar that each task looks up.
        rl = (RelativeLayout) inflater.inflate(R.layout.category_layout,
                viewGroup, false);
        llPagerAndIndicator = (LinearLayout) inflater.inflate(R.layout.main,
                viewGroup, false);

        // These come from a second inflation of the main layout, separate from rl.
        mPager = (ViewPager) llPagerAndIndicator.findViewById(R.id.pager);
        mIndicator = (TitlePageIndicator) llPagerAndIndicator
                .findViewById(R.id.indicator);

        list = (GridView) rl.findViewById(R.id.list);

        endlessScrollListener = new EndlessScrollListener();
        list.setOnScrollListener(endlessScrollListener);

        // Only an offset is passed, because the task reads categoryId from the fragment field.
        new GetAndFillWithJSon().execute(0);

        return rl;
    }

    public static CustomizedListviewCategoryPopulars newInstance(int categoryId) {
        CustomizedListviewCategoryPopulars c = new CustomizedListviewCategoryPopulars();
        c.categoryId = categoryId;
        return c;
    }

    /**
     * A new instance runs for each batch, since an AsyncTask runs only once; pageList collects
     * that batch's rows.
     */
    public class GetAndFillWithJSon extends
            AsyncTask<Integer, Void, JSONObject> {
        String id, url;
        // this page's rows: added to postList on the UI thread, where the grid reads it
        ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Looked up in rl on every run, so onCreateView must have inflated rl first.
            progressBar = (ProgressBar) rl.findViewById(R.id.progressBar1);
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected JSONObject doInBackground(Integer... args) {
            // args[0] is the offset sent as "page"

            url = "http://www.appstore.example/mobil/android_connect/get_category_popular.php";
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The category goes out as pid; for category 7, the third batch sends pid=7 and
            // page=20.
            params.add(new BasicNameValuePair("pid", categoryId + ""));
            params.add(new BasicNameValuePair("page", args[0] + ""));
            // Sent as a POST, and the reply is expected to carry success and products.
            JSONObject jsonObject = jParser.makeHttpRequest(url, "POST", params);

            try {
                // Checking success.
                int success = jsonObject.getInt("success");
                // Any success value other than 1 leaves pageList empty; onPostExecute still runs
                // and rebinds the unchanged list.
                if (success == 1) {
                    // products array in json
                    postsArray = jsonObject.getJSONArray("products");

                    // Fields here are plain strings, not arrays as in the recent-posts feed. An
                    // item with a missing key throws JSONException and is skipped, while the
                    // other items stay.
                    for (int i = 0; i < postsArray.length(); i++) try {
                        JSONObject c = postsArray.getJSONObject(i);
                        id = c.getString("id");
                        String logo = c.getString(TAG_LOGO);
                        String baslik = c.getString("baslik");
                        String kullanimizni = c.getString("Kullanimizni");
                        String uretici = c.getString("uretici");
                        // sonuc must be numeric: a missing or non-numeric value throws
                        // JSONException and drops that item.
                        double rating = c.getDouble("sonuc");

                        // Backslashes are removed, then the path is wrapped in a 50 by 50
                        // thumbnail request.
                        logo = logo.replace("\\", "");
                        logo = "http://appstore.example/mobil/timthumb.php?src="
                                + logo + "&h=50px&w=50px&q=100";
                        // Create new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_TITLE, baslik);
                        map.put(TAG_LOGO, logo);
                        map.put("Kullanimizni", kullanimizni);
                        map.put("uretici", uretici);
                        // The stored value is a drawable resource id as decimal text; a score of
                        // 3.2 gives the id of rating3b.
                        map.put("rating", getAppRating((float) rating) + "");

                        // adding HashList to ArrayList
                        pageList.add(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                // A reply without a success key also lands here, leaving pageList empty.
                e.printStackTrace();
            }

            // onPostExecute works from pageList, not from this object.
            return jsonObject;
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
                    // position indexes postList, the same list the adapter was built on.
                    hashMap = postList.get(position);

                    Intent newActivity = new Intent(fa,
                            GalleryTestActivity.class);
                    // The id must parse as an int; it is passed on as appId.
                    newActivity.putExtra("appId",
                            Integer.parseInt(hashMap.get(TAG_ID)));

                    startActivity(newActivity);

                }
            });
            // Kept so that the grid returns to the same first row after the new adapter resets it.
            int lastPos = list.getFirstVisiblePosition();
            // Adding HashList to listadapter
            adapter = new LazyAdapter(fa, postList);
            // The adapter covers the whole postList, so earlier batches are bound again too.
            list.setAdapter(adapter);
            list.setSelection(lastPos);
            progressBar.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);

        }

        /**
         * Half-star bands: 0.3 gives rating0b, 4.5 is the top of (4, 4.5] and gives rating4b, 4.6
         * gives rating5, and anything outside 0 to 5 gives rating0.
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
     * Fetches the next batch when the last row is shown and the previous batch has raised the item
     * count.
     */
    class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * It starts true, so nothing fires until the offset-0 batch arrives.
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
                // If a batch adds no rows, the count stays the same and loading stays true, so no
                // more batches are requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    // After the first batch currentPage is 1, so the next offset is 10, then 20
                    // and 30.
                    currentPage++;

                    progressBar.setVisibility(View.GONE);

                }
            }

            // With 20 rows, 10 visible and the first visible at 10, 20 - 10 <= 10 holds, and a
            // batch is requested.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // load the next page using a background task
                new GetAndFillWithJSon().execute(10 * currentPage);
                // Set at once so that further scroll callbacks don't start another task before
                // this one returns.
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
