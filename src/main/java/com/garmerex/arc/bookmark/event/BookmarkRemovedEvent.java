/*
 * Carries the bookmark given for removal; posted on the bus after a match is removed.
 */
package com.garmerex.arc.bookmark.event;

import com.garmerex.arc.bookmark.model.Bookmark;

public class BookmarkRemovedEvent
{
	public Bookmark bookmark;

	public BookmarkRemovedEvent(Bookmark bookmark)
	{
		this.bookmark = bookmark;
	}
}
