// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A bar of text tabs under a view pager; the selected tab shows in the accent colour. */
public class BottomNavigation extends LinearLayout
{
	private ViewPager viewPager;
	private int accentColor = Color.BLACK;

	public BottomNavigation(Context context)
	{
		super(context);
		setBackgroundColor(0xFFF5F5F5);
	}

	public void setViewPager(final ViewPager viewPager)
	{
		this.viewPager = viewPager;
		removeAllViews();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++)
		{
			final int position = i;
			android.widget.TextView tab = new android.widget.TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 32, 0, 32);
			tab.setOnClickListener(view -> viewPager.setCurrentItem(position));
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				refresh();
			}
		});
		refresh();
	}

	public void setAccentColor(int accentColor)
	{
		this.accentColor = accentColor;
		refresh();
	}

	private void refresh()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			((android.widget.TextView) getChildAt(i)).setTextColor(viewPager != null && i == viewPager.getCurrentItem() ? accentColor : 0xFF757575);
		}
	}
}
