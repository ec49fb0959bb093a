/*
 * Loads the comments of one app post on a background task and shows them in a list. onCreate
 * creates the shared commentList and starts GetComments. onPreExecute binds the ListView and reads
 * the "appId" int extra. doInBackground fetches the post JSON for that id and adds one map per
 * comment to commentList, and onPostExecute then attaches a CommentAdapter over that list on the
 * UI thread.
 */
package com.lanritia.market.listviews;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.lanritia.market.R;
import com.lanritia.market.json.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentsActivity extends Activity 
{
	ListView listView;
	/**
	 * Rows for the adapter; each map holds the keys "baslik" and "yorum" that CommentAdapter
	 * reads, so both sides must change together.
	 */
	ArrayList<HashMap<String, String>> commentList;
	int appId;
	/**
	 * JSON key names; of these, doInBackground reads only TAG_POST and TAG_TITLE.
	 */
	public static final String TAG_POSTS = "posts";
	public static final String TAG_POST = "post";
	public static final String TAG_CUSTOM_FIELDS = "custom_fields";
	public static final String TAG_TITLE = "title";

	public static final String TAG_ID = "id";
	public static final String TAG_ACIKLAMA = "en";
	public static final String TAG_APK_LINK = "indirlinki";
	public static final String TAG_MARKET_LINK = "market_link";
	public static final String TAG_LOGO = "logo";

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.allcomments);		
		
		// Must exist before execute(), because doInBackground appends to it from the background
		// thread.
		commentList = new ArrayList<HashMap<String, String>>();	
		new GetComments().execute();

	}

	public class GetComments extends
	AsyncTask<Integer,Void,JSONObject>
	{
		String title;
		String resimLink;
		String url;
		String marketLinki;
		String apkLinki;
		@Override
		protected void onPreExecute()	
		{
			super.onPreExecute();

			listView = (ListView) findViewById(R.id.listView1);
			Intent i = getIntent();
			appId = i.getExtras().getInt("appId");
		}
		@Override
		protected JSONObject doInBackground(Integer... args) 
		{

			Intent intent = getIntent();
			appId = intent.getExtras().getInt("appId");
			url = "http://appstore.example/mobil/api/get_post/?post_id=" + appId + 
					"&custom_fields=en,baslik,logo,uretici,market_link,indirlinki,resim,resim1,resim2,resim3,resim4,resim5";

			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			Log.d("Create Response", json.toString());
			// The body runs once, so the break on JSONException only stops parsing; maps added
			// before the failure stay in commentList and are still shown.
			for (int i = 0; i < 1; i++)
			{
				try 
				{
					JSONObject c = json.getJSONObject(TAG_POST);
					title = c.getString(TAG_TITLE);
					
					// A post without a "comments" array throws JSONException here, which leaves
					// the list empty.
					JSONArray comments = c.getJSONArray("comments");
					
					for (int j = 0; j < comments.length(); j++)
					{
						
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject yorum = comments.getJSONObject(j);
						map.put("baslik", yorum.getString("name"));
						map.put("yorum", yorum.getString("content"));
						commentList.add(map);
					}

				}catch (JSONException e)
				{
					e.printStackTrace();
					break;
				}
			}
			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) 
		{

			// A count of 0 makes CommentAdapter show every comment instead of capping the list at
			// three.
			listView.setAdapter(new CommentAdapter(getApplicationContext(), commentList, 0));

		}
	}
	
}
