// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.model.property;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/** A text by language code, such as {"en": "_PAGE_TITLE"}; the text is often a language key. */
@Getter
@Setter
public class TextProperty
{
	private Map<String, String> content;
}
