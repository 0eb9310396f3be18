// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.property.ImageProperty;

import java.util.List;

public class ImageView extends android.widget.ImageView
{
	public ImageView(Context context)
	{
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Loads the first image through the image loader; with none the view is gone. */
	public void populate(List<ImageProperty> images)
	{
		if (images == null || images.isEmpty() || images.get(0).getSrc() == null)
		{
			setVisibility(GONE);
			return;
		}

		setVisibility(VISIBLE);
		UiSettings.getInstance().getImageLoader().displayImage(images.get(0).getSrc().getDestination(), this);
	}
}
