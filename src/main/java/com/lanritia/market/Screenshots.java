/*
 * Shows a swipeable pager of one post's screenshots. onCreate inflates the layout and starts
 * GetAndFillWithJSons. The task reads the post id from the launching intent's "appId" extra and
 * fetches the post's JSON off the UI thread. It downloads each image link into a Drawable array,
 * then hands that array to a ScreenshotPagerAdapter back on the UI thread. Separately, onResume
 * shows a dialog fragment whenever the connection check reports no connection.
 */
package com.lanritia.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.lanritia.market.bases.InternetVarMiFragment;
import com.lanritia.market.bases.ScreenshotPagerAdapter;
import com.lanritia.market.json.JSONParser;
import com.lanritia.market.utils.InternetVarMi;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Screenshots extends FragmentActivity  {
	public ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screenshots);
		
		// The task has to start after setContentView, because onPreExecute looks up the pager and
		// the progress bar in this layout.
		new GetAndFillWithJSons().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();//internetbaglantı kontrolü
		if (!InternetVarMi.internetBaglantisiVarMi(getApplicationContext())) {
			DialogFragment newFragment = new InternetVarMiFragment(
					getApplicationContext());
			newFragment.show(getSupportFragmentManager(), "missiles");
		}}
	
	/**
	 * Runs in three steps: views are found on the UI thread, the JSON and images load in the
	 * background, and the pager is filled on the UI thread; drawables is the array those steps
	 * share.
	 */
	public class GetAndFillWithJSons extends AsyncTask<Integer, Void, JSONObject> {
		Drawable[] drawables;
		ProgressBar progressBar;
		int appId;
		String resimLink, url;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			drawables=new Drawable[7];
			viewPager = (ViewPager) findViewById(R.id.viewPagerScreenShots);
			progressBar =(ProgressBar)findViewById(R.id.progressBar2);
			
		}

		@Override
		protected JSONObject doInBackground(Integer... args) {
			//url temelde burda oluşmalı
			Intent intent = getIntent();		
			// The launching activity must have put an int extra named "appId".
			appId = intent.getExtras().getInt("appId");//seçilen item'ın id'sini aldık

			url="http://store-api.example/mobil/api/get_post/?post_id="+appId+"&custom_fields=tr,baslik,logo,uretici,market_link,indirlinki,resim,resim1,resim2,resim3,resim4,resim5";

			JSONParser jParser = new JSONParser(); 
			JSONObject json = jParser.getJSONFromUrl(url);
			try {
				for(int i=0; i<1; i++){
					JSONObject postsObj = json.getJSONObject(TAG_POST);
					JSONObject customFields=postsObj.getJSONObject(TAG_CUSTOM_FIELDS);
					// j = 0 reads the key "resim" and j = 1 to 5 read "resim1" to "resim5", so
					// there are six images, each taken from the first element of its array; for
					// example, j = 3 gives customFields["resim3"][0].
					for(int j=0;j<6;j++){
						if(j==0){
							resimLink=customFields.getJSONArray("resim").get(0).toString();
						}else {
							resimLink=customFields.getJSONArray("resim"+j).get(0).toString();
						}
						// Backslashes are stripped from the link before it is opened, so "a\/b"
						// becomes "a/b".
						resimLink = resimLink.replace("\\", "");
						System.out.println(resimLink);
						drawables[j]=loadImageFromURL(resimLink);
					}	
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
		@Override
		protected void onPostExecute(JSONObject feed) {
			progressBar.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);//progress barı gizle viewpager'ı göster
			// The adapter receives the whole array, including any null slots left by failed
			// downloads.
			viewPager.setAdapter(new ScreenshotPagerAdapter(Screenshots.this,drawables));
			viewPager.setCurrentItem(0);//pager'ı başa getir
		}
		/**
		 * Returns null on any exception (a bad URL, an I/O error or undecodable data), so callers
		 * get no error, only an empty slot.
		 */
		public Drawable loadImageFromURL(String url) {
			Drawable d = null;
			try {	
				InputStream is = (InputStream) new URL(url).getContent();
				d = Drawable.createFromStream(is, "src");
				is.close();
			} catch (Exception e) {
				System.out.println(e);
			}
			return d;
		}}

	
	/**
	 * Of these keys, only TAG_POST and TAG_CUSTOM_FIELDS are read in this activity.
	 */
	public static final String TAG_POST="post";
	public static final String TAG_TITLE="title";
	public static final String TAG_ACIKLAMA="tr";
	public static final String TAG_MARKET_LINK="market_link";
	public static final String TAG_APK_LINK="indirlinki";
	public static final String TAG_POSTS="posts";
	public static final String TAG_ID = "id";
	public static final String TAG_LOGO = "logo";
	public static final String TAG_CUSTOM_FIELDS ="custom_fields";
}
