// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.page;

import com.garmerex.storm.ui.model.list.ListItem;
import com.garmerex.storm.ui.model.property.TextProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public abstract class Page
{
	private String id;
	private TextProperty title;
	private List<ListItem> children = new ArrayList<>();
}
