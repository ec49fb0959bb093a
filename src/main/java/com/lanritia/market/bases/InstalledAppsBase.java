package com.lanritia.market.bases;

import com.actionbarsherlock.app.SherlockActivity;

// Base of the installed-apps screen, an ActionBarSherlock activity like the other bases
public abstract class InstalledAppsBase extends SherlockActivity {
}
