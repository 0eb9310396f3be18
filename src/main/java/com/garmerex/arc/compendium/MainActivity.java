package com.garmerex.arc.compendium;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garmerex.arc.compendium.events.ResetCalculatorValuesEvent;
import com.garmerex.arc.lib.CustomStormTabbedFragment;
import com.garmerex.helper.BusHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.activity.StormActivity;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.data.FragmentPackage;
import com.garmerex.storm.ui.fragment.StormTabbedFragment;

import java.util.List;

/**
 * Host for Storm pages. It swaps StormTabbedFragment for CustomStormTabbedFragment, ignores title
 * changes and adds settings, search and reset menu actions.
 */
public class MainActivity extends StormActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);

        // Turn off the up button
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Overridden to apply the logic of making tabs show only text.
     *
     * @param uri the page uri to load
     */
    @Override
    public void loadPage(String uri)
    {
        // Find the fragment intent for our page uri
        FragmentIntent intent = UiSettings.getInstance().getIntentFactory().getFragmentIntentForPageUri(Uri.parse(uri));

        // This must run before the fragment is instantiated, because the class to create is read
        // from the intent below.
        makeStormTabbedFragmentsOnlyShowTextForTabs(intent);

        // Check if we got a result back, if no use the OnLoadFail method to display an error
        if (intent != null)
        {
            // Add the arguments
            if (intent.getArguments() == null)
                intent.setArguments(new Bundle());

            // Extras from the launching intent, such as those copied in BootActivity, are merged
            // into the fragment arguments. They overwrite any arguments with the same keys.
            intent.getArguments().putAll(getIntent().getExtras());

            // Attach the fragment passed back in the fragment intent
            Fragment fragment = Fragment.instantiate(this, intent.getFragment().getName(), intent.getArguments());
            // replace keeps a single fragment in fragment_holder. This is what the search action
            // relies on when it looks the fragment up by that id.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();

            // Set the title
            if (!TextUtils.isEmpty(intent.getTitle()))
                setTitle(intent.getTitle());
        }
        else
        {
            // Set the Fail
            onLoadFail();
        }
    }

    /**
     * A method to switch original {@link StormTabbedFragment} types to the custom implementation
     * {@link CustomStormTabbedFragment}.
     *
     * @param fragmentIntent the fragment intent to adjust
     */
    private void makeStormTabbedFragmentsOnlyShowTextForTabs(FragmentIntent fragmentIntent)
    {
        if (fragmentIntent != null)
        {
            Class fragment = fragmentIntent.getFragment();
            if (fragment != null)
            {
                String fragmentName = fragment.getSimpleName();

                if (!TextUtils.isEmpty(fragmentName))
                {
                    // Matching is by simple name, ignoring case. Only that exact class name is
                    // swapped; subclasses with other names are left as they are.
                    if (fragmentName.equalsIgnoreCase("StormTabbedFragment"))
                    {
                        fragmentIntent.setFragment(CustomStormTabbedFragment.class);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Translate the menu
		LocalisationHelper.localise(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.settings_menu)
        {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (item.getItemId() == R.id.search_menu)
        {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            if (fragment instanceof StormTabbedFragment)
            {
                StormTabbedFragment tabbedFragment = (StormTabbedFragment) fragment;
                View view = tabbedFragment.getView().findViewById(R.id.view_pager);
                if (view != null) {
                    List<FragmentPackage> pages = tabbedFragment.getPageAdapter().getPages();
                    // Selects the first tab whose source is the native search page. If no tab
                    // matches, the current tab stays.
                    for (int i = 0, c = pages.size(); i < c; i++) {
                        if (pages.get(i).getPageDescriptor().getSrc().equalsIgnoreCase("app://native/pages/search")) {
                            ((ViewPager)view).setCurrentItem(i, true);
                            break;
                        }
                    }
                }
            }
            // Search is consumed here. Settings and reset fall through to the superclass.
            return true;
        }
        else if (item.getItemId() == R.id.reset_menu)
        {
            // Clears every value stored in pref_quantities. The event is posted afterwards so
            // listeners can reset values they already show; apply updates the in-memory
            // preferences at once.
            SharedPreferences sharedPreferences = getSharedPreferences("pref_quantities", Context.MODE_PRIVATE);
            if(sharedPreferences != null)
            {
                SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
                if (preferenceEditor != null)
                {
                    preferenceEditor.clear().apply();
                    BusHelper.getInstance().post(new ResetCalculatorValuesEvent());
                }
            }
        }

        return(super.onOptionsItemSelected(item));
    }

    /**
     * Overridden to prevent changing the title when loading a new fragment.
     *
     * @param title ignored
     */
    @Override
    public void setTitle(CharSequence title)
    {
    }
}
