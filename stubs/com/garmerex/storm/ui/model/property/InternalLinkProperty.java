// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.property;

/** A link ("class": "InternalLink") whose destination is a page of the content, such as cache://pages/1.json. */
public class InternalLinkProperty extends LinkProperty
{
}
