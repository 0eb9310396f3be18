// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.data;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/** The fragment class that shows a page, with its arguments and an optional title. */
@Getter
@Setter
@AllArgsConstructor
public class FragmentIntent
{
	private Class<? extends Fragment> fragment;
	private String title;
	private Bundle arguments;

	public FragmentIntent(Class<? extends Fragment> fragment)
	{
		this(fragment, null, null);
	}

	public FragmentIntent(Class<? extends Fragment> fragment, Bundle arguments)
	{
		this(fragment, null, arguments);
	}
}
