package com.garmerex.arc.bookmark.model;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Bookmark entity
 */
@Data
@Accessors(chain = true)
@ToString
public class Bookmark
{
	/**
	 * Unique id for a page
	 */
	protected String id;

	/**
	 * Page title
	 */
	protected String title;

	/**
	 * Short description of the page
	 */
	protected String snippet;
}
