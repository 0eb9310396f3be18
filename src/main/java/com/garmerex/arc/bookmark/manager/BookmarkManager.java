/*
 * Holds one shared bookmark list, read from the bookmarks file under CACHE_PATH when the single
 * instance is created, so CACHE_PATH must be set before the first getInstance call. Changes post
 * bus events but reach disk only through save.
 */
package com.garmerex.arc.bookmark.manager;

import com.garmerex.arc.bookmark.event.BookmarkAddedEvent;
import com.garmerex.arc.bookmark.event.BookmarkRemovedEvent;
import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.helper.BusHelper;
import com.garmerex.manager.KryoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bookmark manager to save bookmarks for pages
 */
public class BookmarkManager
{
	public static String CACHE_PATH;

	private static final AtomicReference<Object> instance = new AtomicReference<>();

	private List<Bookmark> bookmarks = new ArrayList<>();

	public static BookmarkManager getInstance()
	{
		// The lock is taken only while no instance exists; the second read inside it stops two
		// threads from both creating one.
		Object result = instance.get();

		if (result == null)
		{
			synchronized (instance)
			{
				result = instance.get();
				if (result == null)
				{
					result = new BookmarkManager();
					instance.set(result);
				}
			}
		}

		return (BookmarkManager) result;
	}

	public BookmarkManager()
	{
		load();
	}

	public List<Bookmark> getBookmarks()
	{
		return bookmarks;
	}

	public void load()
	{
		if (KryoManager.getInstance().fileExists(CACHE_PATH + "/bookmarks"))
		{
			bookmarks = KryoManager.getInstance().read(CACHE_PATH + "/bookmarks", ArrayList.class);
		}

		// A missing file keeps the current list; a null read falls back to an empty one.
		if (bookmarks == null)
		{
			bookmarks = new ArrayList<>();
		}
	}

	public void save()
	{
		KryoManager.getInstance().write(CACHE_PATH + "/bookmarks", bookmarks);
	}

	/**
	 * Add a bookmark
	 */
	public void addBookmark(Bookmark bookmark)
	{
		bookmarks.add(bookmark);

		BusHelper.getInstance().post(new BookmarkAddedEvent(bookmark));
	}

	/**
	 * Remove a bookmark
	 */
	public void removeBookmark(Bookmark mark)
	{
		// contains relies on the Lombok equals over id, title and snippet; if that fails, the
		// first entry whose id matches ignoring case is removed, e.g. a stored "Page1" for a
		// passed "page1", and no match removes nothing and posts no event.
		if (!bookmarks.contains(mark))
		{
			// Fall back to matching by id, ignoring case
			for (Bookmark bookmark : bookmarks)
			{
				if (bookmark.getId().equalsIgnoreCase(mark.getId()))
				{
					bookmarks.remove(bookmark);

					BusHelper.getInstance().post(new BookmarkRemovedEvent(mark));

					return;
				}
			}

			return;
		}

		bookmarks.remove(mark);

		BusHelper.getInstance().post(new BookmarkRemovedEvent(mark));
	}
}
