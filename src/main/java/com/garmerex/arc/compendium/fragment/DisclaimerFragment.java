/*
 * Shows a disclaimer page and records acceptance in the default shared preferences, under the key
 * given in the "disclaimer_key" argument. The disclaimer menu is inflated only while that key is
 * unset or false. Agree stores true and finishes the activity; done only finishes it.
 */
package com.garmerex.arc.compendium.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.garmerex.arc.compendium.BootActivity;
import com.garmerex.arc.compendium.R;
import com.garmerex.storm.ui.fragment.StormFragment;

public class DisclaimerFragment extends StormFragment
{
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required for the menu callbacks below to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Uses getBoolean's default of false, so a fresh install shows the menu.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getArguments().getString("disclaimer_key"), false))
        {
            inflater.inflate(R.menu.disclaimer, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.agree)
        {
            final String key = getArguments().getString("disclaimer_key");
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(key, true).apply();

            // Only the "start_disclaimer" key launches BootActivity, which is started before this
            // activity finishes; other keys just close the screen.
            if ("start_disclaimer".equals(key))
            {
                startActivity(new Intent(getActivity(), BootActivity.class));
            }

            getActivity().finish();

            return true;
        }
        else if (item.getItemId() == R.id.done)
        {
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
