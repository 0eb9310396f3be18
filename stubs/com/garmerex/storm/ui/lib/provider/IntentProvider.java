// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.provider;

import android.content.Context;
import android.content.Intent;

import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

/** Says how a page opens; null leaves the page to the next registered provider. */
public abstract class IntentProvider
{
	public abstract FragmentIntent provideFragmentIntentForPageDescriptor(PageDescriptor pageDescriptor);

	public abstract Intent provideIntentForPageDescriptor(Context context, PageDescriptor pageDescriptor);
}
