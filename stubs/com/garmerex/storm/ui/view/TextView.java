// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.property.TextProperty;

public class TextView extends android.widget.TextView
{
	public TextView(Context context)
	{
		super(context);
	}

	public TextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Shows the processed text; with none the view is gone. */
	public void populate(TextProperty property)
	{
		String text = property == null ? null : UiSettings.getInstance().getTextProcessor().process(property);
		setText(text);
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}
}
