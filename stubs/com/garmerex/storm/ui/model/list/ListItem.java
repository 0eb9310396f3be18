// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.list;

/** A row or cell of a page; its JSON "class" names the model through the registered view resolvers. */
public abstract class ListItem
{
}
