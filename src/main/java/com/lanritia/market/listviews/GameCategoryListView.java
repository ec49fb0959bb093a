/*
 * Shows a fixed list of game sub-categories and opens CategoryPager for the tapped one, passing
 * its id as the "catId" extra. Labels in values and numbers in ids are paired by index, so both
 * arrays must keep the same length and order. A row index past the end of ids would throw.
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

import com.lanritia.market.CategoryPager;
import com.lanritia.market.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GameCategoryListView extends Fragment
{
	ListView list;
	FragmentActivity fa;
	LinearLayout ll;
	ArrayList<HashMap<Integer, String>> postList;
	/**
	 * Six ids for the six labels. For example, tapping "Yarış" at index 4 sends catId 114.
	 */
	int[] ids = { 110, 111, 112, 113, 114, 115 };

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
		// Same transparent-orange-transparent divider as the main category list, 2 pixels high.
		int color1 = Color.parseColor("#FFA500");
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[]
				{ 0, color1, 0 });
		list.setDivider(gd);
		list.setDividerHeight(2);

		String[] values = new String[]
		{ "Arcade & Aksiyon", "Kart ve Kumarhane Oyunları", "Klasik",
				"Spor Oyunları", "Yarış", "Zeka ve Bulmaca Oyunları" };

		CategoryAdapter adapter = new CategoryAdapter(fa, values);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int i,
					long l)
			{
				// Every entry goes to CategoryPager, with no special ids.
				Intent newActivity = new Intent(fa, CategoryPager.class);
				newActivity.putExtra("catId", ids[i]);
				startActivity(newActivity);
			}

		});

		return ll;
	}

}
