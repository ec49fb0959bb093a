/*
 * Lists installed applications, filtered by their system flags, and offers on a tap a dialog to
 * launch the chosen app or uninstall it. onCreate builds the list and the adapter. onPostResume
 * rebuilds both from the package manager each time the screen returns, so an app removed through
 * the uninstall screen drops out. The click handler stores the tapped entry in applicationInfo,
 * and the dialog's listener reads it when an option is picked.
 */
package com.lanritia.market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanritia.market.bases.InstalledAppsBase;
import com.lanritia.market.listviews.InstalledAppsAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstalledApps extends InstalledAppsBase {

	PackageManager pm;
	List<ApplicationInfo> apps;
	ArrayList<ApplicationInfo> arrayList;
	ListView list;
	InstalledAppsAdapter installedAppsAdapter;
	AlertDialog alertDialog;
	ApplicationInfo applicationInfo;
	/**
	 * Dialog entries; their indexes 0 and 1 are the whichButton values handled in the dialog
	 * listener.
	 */
	String[] string = {"Aç", "Sil"};
    
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.category_listview);
	    
	    list = (ListView)findViewById(R.id.listView1);
	    
	    // pm is reused by onPostResume and for the dialog title, so it must be set before either
	    // runs.
	    pm = getPackageManager();
            
        // get a list of installed apps.
        apps = pm.getInstalledApplications(0);
       
        
        arrayList = new ArrayList<ApplicationInfo>();
        
        // dont fill applicationlist, if is system or updated system app
        for (ApplicationInfo app : apps) {     
        	// flags is a bit mask; the else-if branch adds every app whose FLAG_SYSTEM bit is
        	// clear.
        	if((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_SYSTEM)                  
            	arrayList.add(app);
            else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)
            	arrayList.add(app);
        			
        }      
        
        installedAppsAdapter = new InstalledAppsAdapter(this, R.layout.installedappsrow, arrayList);
        
        list.setAdapter(installedAppsAdapter);
        
        // when any item in the list is clicked, this one gets openned
     	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     		
     		@Override
     		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
     				long arg3) {
     			
     			// arrayList is the list the adapter shows, so the position selects the tapped app.
     			// It is kept in a field because the dialog listener runs later and reads it then.
     			applicationInfo = arrayList.get(arg2);
     			     
     			alertDialog =  new AlertDialog.Builder(InstalledApps.this, AlertDialog.THEME_HOLO_DARK)
     	        .setTitle(""+pm.getApplicationLabel(applicationInfo))
     	        .setItems(string, new DialogInterface.OnClickListener() {
     	         
     	            @Override
     	            public void onClick(DialogInterface dialog, int whichButton) {
     	                
     	                if(whichButton == 0){
     	                	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
     	                	// apps without a launcher activity have no launch intent
     	                	if(LaunchIntent != null)
     	                		startActivity(LaunchIntent);
     	                }
     	                
     	                if(whichButton == 1){
     	                	// The package URI names the app for the system uninstall screen;
     	                	// onPostResume refreshes the list after the user returns.
     	                	Uri uri = Uri.fromParts("package", applicationInfo.packageName, null);
     	                	Intent it = new Intent(Intent.ACTION_DELETE, uri);    
     	                	startActivity(it);
     	                }
     	            	 	               	                
     	            }
     	        }).create();
     			alertDialog.show();  			
     					 
     		}
    }); 
        
    }
    
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// Runs on every resume. It refills the same arrayList object that the click handler
		// indexes, then gives the list a new adapter, so positions and rows stay in step.
		apps = pm.getInstalledApplications(0);        
        arrayList.clear();
        
        // dont fill applicationlist, if is system or updated system app
        for (ApplicationInfo app : apps) {     
        	if((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_SYSTEM)                  
            	arrayList.add(app);
            else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)
            	arrayList.add(app);
        			
        }      
        
        installedAppsAdapter = new InstalledAppsAdapter(this, R.layout.installedappsrow, arrayList);
        list.setAdapter(installedAppsAdapter);
        list.invalidateViews();
}
    
    @Override
    protected Dialog onCreateDialog(int id) {
     // Only id 0 is handled, and it returns the dialog built by the most recent tap; before any
     // tap, that field is null.
     switch (id) {
     case 0:
      return alertDialog;
     default:
      return null;
     }

    }      
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.d("sdad", "dsads");
    }
}
