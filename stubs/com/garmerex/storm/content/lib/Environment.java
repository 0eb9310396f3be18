// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.lib;

/** Which content the server hands out: published (LIVE) or test content (TEST, developer mode). */
public enum Environment
{
	LIVE,
	TEST
}
