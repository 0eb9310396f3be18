// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.property;

import lombok.Getter;

@Getter
public class LinkProperty
{
	private TextProperty title;
	private String destination;
}
