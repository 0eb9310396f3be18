// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model;

import android.net.Uri;

import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** app.json: the root page (vector) and the descriptors of every page. */
@Getter
public class App
{
	private String vector;
	private List<PageDescriptor> map = new ArrayList<>();

	/** Null when no page has this src. */
	public PageDescriptor findPageDescriptor(Uri uri)
	{
		for (PageDescriptor descriptor : map)
		{
			if (uri.toString().equalsIgnoreCase(descriptor.getSrc()))
			{
				return descriptor;
			}
		}

		return null;
	}

	/** Null when no page has this name. */
	public PageDescriptor findPageDescriptor(String name)
	{
		for (PageDescriptor descriptor : map)
		{
			if (name.equals(descriptor.getName()))
			{
				return descriptor;
			}
		}

		return null;
	}
}
