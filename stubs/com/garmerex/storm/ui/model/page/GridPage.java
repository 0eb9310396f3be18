// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.page;

import com.garmerex.storm.ui.model.list.ListItem;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** A page whose grid children show as cells. */
@Getter
public class GridPage extends Page
{
	private Grid grid = new Grid();

	@Getter
	public static class Grid
	{
		private List<ListItem> children = new ArrayList<>();
	}
}
