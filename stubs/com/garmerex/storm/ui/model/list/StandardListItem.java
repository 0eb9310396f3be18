// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.list;

import com.garmerex.storm.ui.model.property.ImageProperty;
import com.garmerex.storm.ui.model.property.LinkProperty;
import com.garmerex.storm.ui.model.property.TextProperty;

import java.util.ArrayList;

import lombok.Getter;

/** A row with an image, title, description, a link and embedded link buttons. */
@Getter
public class StandardListItem extends ListItem
{
	private TextProperty title;
	private TextProperty description;
	private ArrayList<ImageProperty> image;
	private LinkProperty link;
	private java.util.List<LinkProperty> embeddedLinks;
}
