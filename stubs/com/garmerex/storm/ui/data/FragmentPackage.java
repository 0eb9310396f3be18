// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.data;

import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A tab: the fragment intent and descriptor of its page, and its title. */
@Getter
@AllArgsConstructor
public class FragmentPackage
{
	private final FragmentIntent fragmentIntent;
	private final PageDescriptor pageDescriptor;
	private final String title;
}
