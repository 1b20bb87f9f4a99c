package com.klg.jclass.higrid;

import com.klg.jclass.util.Version;

/**
 * The <code>JCVersion</code> class contains methods for retrieving
 * the version of this JClass product.
 *
 *
 */
public final class
JCVersion
extends 		Version
{
	//
	// Public methods
	//

	/**
	 * Returns the version number as a string.  This returns the same
	 * value as {@link #getVersionString}.
	 */
	public static String
	getVersionNumber()
	{
		// Uses the same package key as getVersionString, so both return the same text.
		return Version.getVersionString("com.klg.jclass.higrid");
	}

	/**
	 * Returns the version number as a string.
	 */
	public static String
	getVersionString()
	{
		return Version.getVersionString("com.klg.jclass.higrid");
	}

	/**
	 * Prints the version number to standard out.
	 */
	public static final void
	main(String args[])
	{
		System.out.println(getVersionString());
	}
}
