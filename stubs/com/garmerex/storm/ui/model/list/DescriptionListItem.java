// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.list;

import com.garmerex.storm.ui.model.property.TextProperty;

import lombok.Getter;

@Getter
public class DescriptionListItem extends ListItem
{
	private TextProperty description;
}
