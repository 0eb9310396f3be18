/*
 * Records an analytics event when an internal link points to one of several fixed cached pages,
 * then hands every link, matched or not, to the base LinkHandler for its normal handling. Only
 * InternalLinkProperty instances are checked, and any other kind of link goes straight to the base
 * handler.
 */
package com.garmerex.arc.lib.handler;

import android.content.Context;

import com.garmerex.helper.AnalyticsHelper;
import com.garmerex.storm.ui.lib.handler.LinkHandler;
import com.garmerex.storm.ui.model.property.InternalLinkProperty;
import com.garmerex.storm.ui.model.property.LinkProperty;

public class CustomLinkHandler extends LinkHandler
{
	@Override
	public void handleLink(Context context, LinkProperty linkProperty)
	{
		// Destinations are compared by exact, case-sensitive string equality, so a URI that
		// differs in case or form sends no event.
		if (linkProperty instanceof InternalLinkProperty)
		{
			InternalLinkProperty internalLinkProperty = (InternalLinkProperty) linkProperty;

			// Menu items
			if (internalLinkProperty.getDestination().equals("cache://pages/1071616.json"))
			{
				// Each branch sends the same "Launch Screen" category with its own label, and the
				// else-if chain means at most one event is sent per link.
				AnalyticsHelper.sendEvent("Launch Screen", "Red Blood Cells");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1071787.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "Platelets");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1072636.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "Plasma");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1073119.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "Cryoprecipitated AHF");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1117590.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "Blood Component Modifications");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1117615.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "The Hospital Transfusion Committee");
			}
			else if (internalLinkProperty.getDestination().equals("cache://pages/1074241.json"))
			{
				AnalyticsHelper.sendEvent("Launch Screen", "Appendices");
			}
		}

		// pass back the original link property to be handled by the stormui
		super.handleLink(context, linkProperty);
	}
}
