/*
 * Lists the categories named in values and opens ZilSesleriCategoryPager for the tapped one, with
 * its id in the "catId" extra. onCreateView builds the view, divider, adapter and click listener
 * in that order and returns the inflated layout. Labels and ids are paired by index, so both
 * arrays must keep the same length and order.
 */
package com.lanritia.market.listviews;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanritia.market.R;
import com.lanritia.market.zilsesleri.ZilSesleriCategoryPager;

import java.util.ArrayList;
import java.util.HashMap;

public class ZilSesleriCategoryListView extends Fragment
{
	ListView list;
	FragmentActivity fa;
	LinearLayout ll;
	ArrayList<HashMap<Integer, String>> postList;
	/**
	 * Fifteen ids for fifteen labels. For example, index 0 ("Alarm Sesleri") sends 2406 and index
	 * 14 sends 2448.
	 */
	int[] ids =
	{ 2406, 2517, 2512, 2515, 2452, 2407, 2513, 2518, 2514, 2450, 2449, 2516, 2519, 2405, 2448 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		fa = this.getActivity();

		postList = new ArrayList<HashMap<Integer, String>>();

		ll = (LinearLayout) inflater.inflate(R.layout.category_listview,
				container, false);
		list = (ListView) ll.findViewById(R.id.listView1);
		// Transparent-orange-transparent gradient used as a 2-pixel row divider, the same as in
		// the other category lists.
		int color1 = Color.parseColor("#FFA500");
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[]
				{ 0, color1, 0 });
		list.setDivider(gd);
		list.setDividerHeight(2);

		String[] values = new String[]
		{ "Alarm Sesleri", "Bebek", "Bip Sesleri", "Çevre Sesleri", "Diğer Sesler",
				"Dizi Müzikleri", "Enteresan", "İnsan Sesleri", "Komik", "Komik Sesler",
				"Mesaj Sesleri","Oyun – Çizgi film", 
				"Reklam Müzikleri", "Türkçe Popüler Şarkılar", "Yabancı Popüler Şarkılar" };

		CategoryAdapter adapter = new CategoryAdapter(fa, values);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int i,
					long l)
			{
				// Unlike CategoryListView, every entry goes to the same pager, with no ids handled
				// specially.
				Intent newActivity = new Intent(fa, ZilSesleriCategoryPager.class);
				newActivity.putExtra("catId", ids[i]);
				startActivity(newActivity);
			}

		});

		return ll;
	}

}
