// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.property.InternalLinkProperty;
import com.garmerex.storm.ui.model.property.LinkProperty;

public class LinkHandler
{
	/** An internal link opens its destination page. */
	public void handleLink(Context context, LinkProperty linkProperty)
	{
		if (linkProperty instanceof InternalLinkProperty)
		{
			Intent intent = UiSettings.getInstance().getIntentFactory().getIntentForPageUri(context, Uri.parse(linkProperty.getDestination()));
			if (intent != null)
			{
				context.startActivity(intent);
			}
		}
	}
}
