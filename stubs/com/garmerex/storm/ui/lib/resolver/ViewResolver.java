// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.resolver;

/** Pairs a JSON view name's model class with the factory of its view holder. */
public interface ViewResolver
{
	Class<?> getModel();

	Class<?> getHolder();
}
