/*
 * Base activity shared by the pager screens. A subclass fills one of the adapter fields and passes
 * it to showPages, which builds the pager and the title indicator on layout main. The options menu
 * loads the ad banner and adds search, an installed-apps button and four overflow entries.
 * onOptionsItemSelected handles ids 2 to 6, and the two email entries attach device and version
 * details built by getDeviceName. onResume shows a dialog fragment whenever the connection check
 * fails.
 */
package com.lanritia.market.bases;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lanritia.market.CategoryPagerAdapter;
import com.lanritia.market.GamesPagerAdapter;
import com.lanritia.market.InstalledApps;
import com.lanritia.market.R;
import com.lanritia.market.Sabitler;
import com.lanritia.market.SearchResultList;
import com.lanritia.market.ZilSesleriPagerAdapter;
import com.lanritia.market.utils.InternetVarMi;
import com.lanritia.market.zilsesleri.ZilSesleriCategoryPagerAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public abstract class BaseSampleActivity extends SherlockFragmentActivity {

	/**
	 * Adapter slots for the different screens; each subclass uses whichever one matches its pages.
	 */
	protected TestFragmentAdapter mAdapter;
	protected CategoryPagerAdapter mAdapter2;
	protected GamesPagerAdapter mAdapter3;
	protected ZilSesleriPagerAdapter mAdapter4;
	protected ZilSesleriCategoryPagerAdapter mAdapter5;
	protected ViewPager mPager;
	protected PageIndicator mIndicator;
	Intent intent;

	// Shows the adapter's pages on layout main, under their titles, all kept while swiping
	protected void showPages(PagerAdapter adapter) {
		setContentView(R.layout.main);
		mPager = (ViewPager) findViewById(R.id.pager);
		// Setting the offscreen limit to the page count keeps every page alive; with three pages
		// the limit is 3, so swiping back never rebuilds a fragment.
		mPager.setOffscreenPageLimit(adapter.getCount());
		mPager.setAdapter(adapter);
		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		// The indicator is bound after setAdapter, so it can take its titles from the adapter's
		// getPageTitle.
		mIndicator.setViewPager(mPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add banner to the layout on each view
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		boolean isLight = false;

		// open new activity on getting query text
		intent = new Intent(this, SearchResultList.class);

		// create searchview
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());

		// add hint to the search field
		searchView.setQueryHint("Ara");

		// Ids 1 and 2, in group 1, go to the action bar; ids 3 to 6, in group 2, are added below
		// as overflow entries, and onOptionsItemSelected switches on these ids.
		menu.add(1, 1, 1, "Ara")
				.setIcon(R.drawable.ic_action_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		menu.add(1, 2, 2,"")
				.setIcon(R.drawable.ic_menu_market_myapps)//uygulama menu'sünden indirdiğimiz uygulamalar burada görünsün , google play store'da olduğu gibi
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);		
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				// SearchResultList builds its URL from this value, so it is set before
				// startActivity; "a b" becomes "a+b".
				Sabitler.arama = arg0.replace(" ", "+"); // sorgu içerisindeki
															// spacelari +
															// sembolu ile
															// değiştir
				startActivity(intent);
				return false;
			}
		});

		menu.addSubMenu(2, 3, 1, "Hakkımızda");
		menu.addSubMenu(2, 4, 2, "Bize Ulaşın");
		menu.addSubMenu(2, 5, 3, "İstek");
		menu.addSubMenu(2, 6, 4, "Çıkış");

		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		// Id 1, the search item, has no case here; its expanding action view is handled by the
		// menu itself.
		case 2:
			Intent installed=new Intent(this,InstalledApps.class);
			startActivity(installed);break;
		case 3:
			//custom dialog create et
			HakkimizdaFragment dialog = new HakkimizdaFragment(
					getApplicationContext());
			dialog.show(getSupportFragmentManager(),
					"Hakkımızda");
			break;
		case 4:
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			email.putExtra(Intent.EXTRA_SUBJECT, "");
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String versionName = pInfo.versionName;
			// The four leading newlines leave room for the user to write above the details, which
			// look like "Telefon Modeli:Maker M1", then "Android Sürümü:" plus the release and
			// "Uygulama Sürümü:" plus the package's versionName.
			String extraTextMessage = "\n\n\n\n"
					+ "Telefon Modeli:" + getDeviceName() + "\n" + "Android Sürümü:"
					+ Build.VERSION.RELEASE + "\n"+ "Uygulama Sürümü:"+ versionName;
			email.putExtra(Intent.EXTRA_TEXT,extraTextMessage);
			// need this to prompts email client only
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Bize Ulaşın"));
			break;
		// Builds the same message as case 4 but with a fixed subject and a different chooser
		// title.
		case 5:
			Intent emailUstek = new Intent(Intent.ACTION_SEND);
			emailUstek.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			emailUstek.putExtra(Intent.EXTRA_SUBJECT, "Üstek Uygulama");
			PackageInfo pInfoi = null;
			try {
				pInfoi = getPackageManager().getPackageInfo(
						getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String versionNamei = pInfoi.versionName;
			String extraTextMessagei = "\n\n\n\n"
					+ "Telefon Modeli:" + getDeviceName() + "\n" + "Android Sürümü:"
					+ Build.VERSION.RELEASE + "\n"+ "Uygulama Sürümü:"+ versionNamei;
			emailUstek.putExtra(Intent.EXTRA_TEXT,extraTextMessagei);
			// need this to prompts email client only
			emailUstek.setType("message/rfc822");
			startActivity(Intent.createChooser(emailUstek, "Mesaj"));
			break;
		case 6:
			// finish closes this activity, then System.exit ends the whole process.
			finish();
			System.exit(0);
			break;
		}
		// Always returns false, whether or not a case matched.
		return false;
	}



	// Device manufacturer and model, with the first letter capitalized
    public String getDeviceName() {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // With manufacturer "maker" and model "maker M1", the model already carries the name
            // and "Maker M1" is returned; with model "M1", the result is "Maker M1".
            if (model.startsWith(manufacturer)) {
                    return capitalize(model);
            } else {
                    return capitalize(manufacturer) + " " + model;
            }
    } 
    /**
     * Returns "" for null or empty input and leaves the string unchanged when it already starts
     * with an upper-case letter.
     */
    private String capitalize(String str) {
            if (str == null || str.length() == 0) {
                    return "";
            }
            char first = str.charAt(0);
            if (Character.isUpperCase(first)) {
                    return str;
            } else {
                    return Character.toUpperCase(first) + str.substring(1);
            }
    } 
    
	@Override
	protected void onResume() {
		// onResume runs every time the activity returns to the foreground, so the connection check
		// repeats on each return.
		super.onResume();// internetbaglantı kontrolü
		if (!InternetVarMi.internetBaglantisiVarMi(getApplicationContext())) {
			DialogFragment newFragment = new InternetVarMiFragment(
					getApplicationContext());
			newFragment.show(getSupportFragmentManager(), "missiles");
		}
	}   
}
