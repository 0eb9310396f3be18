// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.page;

import com.garmerex.storm.ui.model.property.TextProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** A page of tabs, each showing the page at its src. */
@Getter
public class TabbedPageCollection extends Page
{
	private List<Tab> pages = new ArrayList<>();

	@Getter
	public static class Tab
	{
		private String src;
		private TextProperty title;
	}
}
