/*
 * Abstract base for one searchable path element, keyed by its path string, which Path matches
 * against names through toString and queries for files, URLs and package directories.
 */
package com.cyrenia.together.tools;

import COM.objectspace.jgl.OrderedSet;

/**
 * Base class for indexed path entries
 */
public abstract class PathEntry
{
	public PathEntry(String path) 
	{
		this.path = path;
	}
	
	public String toString()
	{
		return path;
	}
	
	public abstract boolean contains(String name);
	
	public abstract Url getUrl(String name);
	
	public abstract String[] list();
	
	/**
	 * Path.getFiles skips an entry whose result is null or empty, so either means no files there.
	 */
	public abstract String[] list(String relativeDir);
	
	public abstract void getRelativeDirs(OrderedSet list);
	
	public String path;
}
