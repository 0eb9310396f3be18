// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.lib.listener;

public interface UpdateListener
{
	/** Runs on the main thread once downloaded content has been unpacked into the storage path. */
	void onUpdateDownloaded();
}
