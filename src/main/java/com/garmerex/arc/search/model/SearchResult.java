/*
 * Holds one search hit: the matched text, the query that found it, and the id and title of its
 * page. The four-argument constructor sets all of them, and subclasses or same-package code can
 * also set the protected fields directly.
 */
package com.garmerex.arc.search.model;

public class SearchResult
{
	protected String text;
	protected String searchQuery;
	protected String pageId;
	protected String pageTitle;

	public String getText()
	{
		return text;
	}

	public String getSearchQuery()
	{
		return searchQuery;
	}

	public String getPageId()
	{
		return pageId;
	}

	public String getPageTitle()
	{
		return pageTitle;
	}

	public SearchResult()
	{

	}

	public SearchResult(String text, String searchQuery, String pageId, String pageTitle)
	{
		super();
		this.text = text;
		this.searchQuery = searchQuery;
		this.pageId = pageId;
		this.pageTitle = pageTitle;
	}
}
