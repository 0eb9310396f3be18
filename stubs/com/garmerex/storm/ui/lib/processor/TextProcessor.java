// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.processor;

import com.garmerex.storm.ui.model.property.TextProperty;

import java.util.Locale;

public class TextProcessor
{
	/** The text for the device language, else the first one given; null when there is none. */
	public String process(TextProperty text)
	{
		if (text == null || text.getContent() == null || text.getContent().isEmpty())
		{
			return null;
		}

		String value = text.getContent().get(Locale.getDefault().getLanguage());
		return value != null ? value : text.getContent().values().iterator().next();
	}
}
