// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.property;

import lombok.Getter;

/** An image whose src destination is its uri, such as cache://content/image.png. */
@Getter
public class ImageProperty
{
	private LinkProperty src;
}
