// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.data;

/** How large content is drawn; AUTO follows the device. */
public enum ContentSize
{
	AUTO
}
