// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** manifest.json: when the content was published and the language files it holds. */
@Getter
public class Manifest
{
	private long timestamp;
	private List<FileDescriptor> languages = new ArrayList<>();

	@Getter
	public static class FileDescriptor
	{
		private String src;
	}
}
