// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.language.data;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A language file: its uri and its strings by key. */
@Getter
@AllArgsConstructor
public class Language
{
	private final String sourceUri;
	private final Map<String, String> values;

	/** Null when the language has no such key. */
	public String getValue(String key)
	{
		return values.get(key);
	}
}
