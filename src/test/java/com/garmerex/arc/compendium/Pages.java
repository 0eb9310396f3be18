package com.garmerex.arc.compendium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garmerex.storm.UiSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens pages the way the app's links do. */
final class Pages
{
	private Pages()
	{
	}

	static Intent intentFor(String uri)
	{
		return UiSettings.getInstance().getIntentFactory().getIntentForPageUri(RuntimeEnvironment.getApplication(), Uri.parse(uri));
	}

	/** Starts the activity of the intent and lets its fragments come up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent)
	{
		try
		{
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(String uri)
	{
		return start(intentFor(uri));
	}

	/** MainActivity on the root page, as BootActivity starts it, showing the tab at this position. */
	static ActivityController<MainActivity> main(int tab)
	{
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				intentFor("cache://pages/1070000.json").setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		idle();
		((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(tab, false);
		idle();
		return main;
	}

	/** The fragment of this class among the main screen's tabs. */
	static <T extends Fragment> T tab(MainActivity main, Class<T> type)
	{
		Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		for (Fragment fragment : tabs.getChildFragmentManager().getFragments())
		{
			if (type.isInstance(fragment))
			{
				return type.cast(fragment);
			}
		}

		throw new AssertionError("no tab " + type.getSimpleName());
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
