package com.cyrenia.together.tools;

/** Messages used by ResourceLoader.
 */
public class ResourceLoaderMessages {
	/**
	 * Text shown when neither the starter property nor the class's own path entry yields a home
	 * directory.
	 */
	public static final String noHomeDirectory = "Can not locate Together home directory";
}
