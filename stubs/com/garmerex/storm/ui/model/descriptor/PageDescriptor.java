// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.descriptor;

import lombok.Getter;
import lombok.NoArgsConstructor;

/** An entry of app.json's map: where a page is, its type, name and tag. */
@Getter
@NoArgsConstructor
public class PageDescriptor
{
	private String src;
	private String type;
	private String name;
	private String tag;

	/** For a page that app.json does not list. */
	public PageDescriptor(String src)
	{
		this.src = src;
	}
}
