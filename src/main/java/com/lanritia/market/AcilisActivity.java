package com.lanritia.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.lanritia.market.bases.InternetVarMiFragment;
import com.lanritia.market.utils.InternetVarMi;

public class AcilisActivity extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a connection only the dialog appears and no other activity starts from here.
		// With one, the next screen opens on top and this activity is not finished.
		super.onCreate(savedInstanceState);

		// check availability of Internet connection
		boolean isInternetPresent = InternetVarMi
				.internetBaglantisiVarMi(this.getApplicationContext());

		// If Internet connection available
		if (isInternetPresent) {

			// Create intent for switching next activity to
			Intent intent = new Intent(this, SampleTitlesDefault.class);
			// Start the next activity
			startActivity(intent);

		} else {

			// no connection, show the dialog
			DialogFragment newFragment = new InternetVarMiFragment(this
					.getApplicationContext());
			newFragment.show(this.getSupportFragmentManager(), "missiles");

		}
	}
}
