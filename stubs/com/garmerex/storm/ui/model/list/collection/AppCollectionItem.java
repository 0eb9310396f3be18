// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.list.collection;

import com.garmerex.storm.ui.model.list.ListItem;
import com.garmerex.storm.ui.model.property.ImageProperty;
import com.garmerex.storm.ui.model.property.TextProperty;

import java.util.ArrayList;

import lombok.Getter;

/** An app of data/identifiers.json, shown with its icon, name and overlay text. */
@Getter
public class AppCollectionItem extends ListItem
{
	private String identifier;
	private String name;
	private TextProperty overlay;
	private ArrayList<ImageProperty> icon;
}
