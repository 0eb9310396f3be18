// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.lib.provider.DefaultIntentProvider;

/** Shows the page named by the intent's "stormui.uri" extra in fragment_holder, with the up button on. */
public class StormActivity extends AppCompatActivity implements StormInterface
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResource());

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// A recreated activity gets its fragment back from the fragment manager
		if (savedInstanceState == null)
		{
			String uri = getIntent().getStringExtra(DefaultIntentProvider.EXTRA_URI);
			if (uri != null)
			{
				loadPage(uri);
			}
			else
			{
				onLoadFail();
			}
		}
	}

	/** The fragment's arguments also get the intent's extras. */
	@Override
	public void loadPage(String uri)
	{
		FragmentIntent intent = UiSettings.getInstance().getIntentFactory().getFragmentIntentForPageUri(Uri.parse(uri));
		if (intent == null)
		{
			onLoadFail();
			return;
		}

		Bundle arguments = intent.getArguments() != null ? intent.getArguments() : new Bundle();
		arguments.putAll(getIntent().getExtras());
		Fragment fragment = Fragment.instantiate(this, intent.getFragment().getName(), arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();

		if (!TextUtils.isEmpty(intent.getTitle()))
		{
			setTitle(intent.getTitle());
		}
	}

	@Override
	public void onLoadFail()
	{
		Toast.makeText(this, LocalisationHelper.localise("_CONTENT_PAGE_LOAD_FAIL"), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.fragment_holder;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
