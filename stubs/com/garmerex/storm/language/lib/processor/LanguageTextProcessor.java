// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.language.lib.processor;

import com.garmerex.storm.language.lib.helper.LocalisationHelper;

/** Turns a language key into the current language's string. */
public class LanguageTextProcessor
{
	public String process(String text)
	{
		return LocalisationHelper.localise(text);
	}
}
