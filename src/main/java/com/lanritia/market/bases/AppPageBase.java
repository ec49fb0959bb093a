/*
 * Base activity for app pages that show an ad banner and a search action. onCreateOptionsMenu
 * loads an ad into the subclass layout's R.id.adView and enables up navigation. It also adds a
 * search action view whose submit stores the query in Sabitler.arama and starts SearchResultList.
 * onOptionsItemSelected sends the home button to SampleTitlesDefault and id 2 to InstalledApps.
 * Subclasses must have set a layout with R.id.adView before the menu is created.
 */
package com.lanritia.market.bases;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lanritia.market.InstalledApps;
import com.lanritia.market.R;
import com.lanritia.market.Sabitler;
import com.lanritia.market.SampleTitlesDefault;
import com.lanritia.market.SearchResultList;

public abstract class AppPageBase extends SherlockFragmentActivity {
	
	AdView adView;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//google reklam banner'ı ekle
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		boolean isLight = false;
		
		//open new activity intent on query text submit
		intent = new Intent(this, SearchResultList.class);

		//create searchview
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());	
		
		//add hint ("Search") to searchVeiw
		searchView.setQueryHint("Ara");

		//add search menu button 
		menu.add(1, 1, 1, "Ara")
				.setIcon(R.drawable.ic_action_search)
				.setActionView(searchView)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);	

		//capture text input by user and open new activity according to this query text
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				// SearchResultList reads this shared static when it builds its URL, so it has to
				// be written before the activity starts; for example, "foo bar" becomes "foo+bar".
				Sabitler.arama=arg0.replace(" ", "+"); //sorgu içerisindeki spacelari + sembolu ile değiştir
				startActivity(intent);
				// Returning false leaves the submit unmarked as handled, so SearchView may still
				// run its default action.
				return false;
			}
		});				
		return true;
	}

	/**
	 * The subject is Sabitler.uygulamaAdi and the body is Sabitler.marketLink, both sent as plain
	 * text.
	 */
	public Intent createShareIntent() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, Sabitler.uygulamaAdi);
		shareIntent.putExtra(Intent.EXTRA_TEXT, Sabitler.marketLink);
		return shareIntent;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			Intent theme = new Intent(this, SampleTitlesDefault.class);
			startActivity(theme);break;
		case 2:
			Intent installed=new Intent(this,InstalledApps.class);
			startActivity(installed);break;
		}
		// Always returns false, even after starting an activity.
		return false;
		
	}
}
