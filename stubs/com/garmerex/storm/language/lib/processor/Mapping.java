// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.language.lib.processor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Fills the {KEY} placeholder of a localised string with a value. */
@Getter
@AllArgsConstructor
public class Mapping
{
	private final String key;
	private final Object value;
}
