package com.garmerex.arc.compendium;

import com.garmerex.storm.ui.activity.StormActivity;

/**
 * The app's host for every page that the default intent provider would open in StormActivity;
 * AppIntentProvider swaps it in.
 */
public class CustomStormActivity extends StormActivity
{
}
