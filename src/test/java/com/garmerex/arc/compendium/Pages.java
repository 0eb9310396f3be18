package com.garmerex.arc.compendium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garmerex.storm.UiSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
