// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.activity;

/** Something that shows a page. */
public interface StormInterface
{
	void loadPage(String src);

	void onLoadFail();

	int getLayoutResource();
}
