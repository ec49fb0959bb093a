/*
 * Builds the main category list fragment: a ListView of fixed category labels where a tap opens a
 * pager activity with a "catId" extra. Labels in values and numbers in ids are matched by
 * position, so the two arrays must keep the same length and order. Most entries open CategoryPager
 * with their own id, while ids 105 and 1000 are routed to other pagers.
 */
package com.lanritia.market.listviews;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanritia.market.CategoryPager;
import com.lanritia.market.GamesPager;
import com.lanritia.market.R;
import com.lanritia.market.ZilSesleriPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListView extends SherlockFragment
{
	ListView list;
	FragmentActivity fa;
	LinearLayout ll;
	ArrayList<HashMap<Integer, String>> postList;
	/**
	 * One id per label in values, at the same index, with 34 entries in each array; onItemClick
	 * checks 105 and 1000 to pick a different pager.
	 */
	int[] ids =
	{ 1000, 15, 16, 17, 1914, 136, 18, 19, 20, 21, 91, 22, 23, 24, 40, 25, 28,
			26,27,29,30, 105,31, 32, 33, 34, 35, 42, 43, 36, 37, 41, 38, 39 };

	public static CategoryListView newInstance()
	{
		CategoryListView fragment = new CategoryListView();
		return fragment;
	}

	public CategoryListView()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// False means the fragment is rebuilt on configuration changes, so the list, adapter and
		// listener are created again each time.
		setRetainInstance(false);
		fa = getSherlockActivity();

		postList = new ArrayList<HashMap<Integer, String>>();

		ll = (LinearLayout) inflater.inflate(R.layout.category_listview,
				container, false);
		list = (ListView) ll.findViewById(R.id.listView1);
		int color1 = Color.parseColor("#FFA500");
		// Horizontal gradient from transparent (0) through orange back to transparent, drawn as a
		// 2-pixel divider between rows.
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[]
				{ 0, color1, 0 });
		list.setDivider(gd);
		list.setDividerHeight(2);

		String[] values = new String[]
		{ "Zil Sesleri", "Alışveriş", "Araçlar", "Canlı Duvar Kağıdı",
				"Çocuklara Özel", "Dini", "Eğitim", "Eğlence", "Finans",
				"Fotoğrafçılık", "Güvenlik", "Haberler ve Dergiler", "Haberleşme",
				"Hava Durumu", "İş", "Karikatür", "Kişiselleştirme",
				"Kitaplar ve Referans", "Kitaplıklar ve Kısa Sunum",
				"Medya ve Video","Müzik ve Ses", "Oyun",
				"Sağlık ve Form Koruma", "Seyahat ve Yerel", "Sosyal", "Spor",
				"Tıp", "Türk Yapımı", "Türkçe Destekli", "Ulaşım",
				"Verimlilik", "Vitrindekiler", "Widgetler", "Yaşam Tarzı" };

		// Rows come from the labels in values, so row index i lines up with ids[i] in the click
		// handler.
		CategoryAdapter adapter = new CategoryAdapter(fa, values);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int i, 
					long l)
			{
				// i indexes ids directly. For example, tapping index 21 ("Oyun") gives ids[21] =
				// 105 and opens GamesPager. Index 0 gives 1000 and opens ZilSesleriPager with a
				// fixed catId of 2404 instead of 1000.
				if (ids[i] == 105)
				{
					Intent newActivity = new Intent(fa, GamesPager.class);
					newActivity.putExtra("catId", ids[i]);
					startActivity(newActivity);
				} else if (ids[i] == 1000)
				{
					Intent newActivity = new Intent(fa, ZilSesleriPager.class);
					newActivity.putExtra("catId", 2404);
					startActivity(newActivity);
				} else
				{
					Intent newActivity = new Intent(fa, CategoryPager.class);
					newActivity.putExtra("catId", ids[i]);
					startActivity(newActivity);
				}

			}

		});

		return ll;
	}

}
