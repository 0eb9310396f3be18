// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.page;

/** A page whose children show as rows. */
public class ListPage extends Page
{
}
