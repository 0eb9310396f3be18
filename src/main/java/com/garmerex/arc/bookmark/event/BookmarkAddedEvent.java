/*
 * Carries the bookmark just added; posted on the bus after it joins the list.
 */
package com.garmerex.arc.bookmark.event;

import com.garmerex.arc.bookmark.model.Bookmark;

public class BookmarkAddedEvent
{
	public Bookmark bookmark;

	public BookmarkAddedEvent(Bookmark bookmark)
	{
		this.bookmark = bookmark;
	}

}
