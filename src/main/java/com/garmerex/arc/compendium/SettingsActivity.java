/*
 * Shows the settings screen. onCreate inflates a single fragment holder and gives the action bar
 * an up arrow and a localised title. On a first creation it places a SettingsFragment built from
 * the intent's extras. The up arrow closes the activity.
 */
package com.garmerex.arc.compendium;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.garmerex.arc.compendium.fragment.SettingsFragment;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;

/**
 * Hosts SettingsFragment, passing on the intent's extras as its arguments.
 */
public class SettingsActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_holder);

		// The action bar can be absent, for example under a theme without one, so every call on it
		// sits behind this check.
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(LocalisationHelper.localise("_SETTINGS_NAVIGATION_TITLE"));
		}

		// A recreated activity gets its fragment back from the fragment manager
		if (savedInstanceState == null)
		{
			// An intent started without extras returns null here, so an empty Bundle is made and
			// the fragment always gets one.
			Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, SettingsFragment.getInstance(args)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Up just closes this screen, returning to whatever activity lies below it in the
			// task.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
