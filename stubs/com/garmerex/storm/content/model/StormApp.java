// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.model;

import java.util.Map;

import lombok.Getter;

/** An app of data/identifiers.json: its Android package and its name by language. */
@Getter
public class StormApp
{
	private String packageName;
	private Map<String, String> name;
}
