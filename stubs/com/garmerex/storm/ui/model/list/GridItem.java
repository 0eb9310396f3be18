// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.list;

/** A grid cell: its image, title and link. */
public class GridItem extends StandardListItem
{
}
