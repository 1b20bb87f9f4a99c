package com.cyrenia.openapi.sci;

/**
 * Possible properties that can be set or queried from elements
 * CORE INTERFACE.
 */
public interface SciProperty {

	// The core is common to all components and must be kept in sync with this interface

	final int PUBLIC        = 1;
	/**
	 * Ids are passed as ints to hasProperty and setProperty, so the values must stay stable across
	 * components.
	 */
	final int PRIVATE       = 2;
	final int PROTECTED     = 3;
	/**
	 * PUBLIC through PACKAGE_LOCAL are separate ids; setting one does not clear the others in this
	 * interface.
	 */
	final int PACKAGE_LOCAL = 4;
	final int STATIC        = 5;
	final int FINAL         = 6;
	final int ABSTRACT      = 7;
	final int INTERFACE     = 8;
	final int CONSTRUCTOR	= 9;
	final int DESTRUCTOR	= 10;
	final int VIRTUAL		= 11;
	final int INLINE		= 12;
	final int PURE			= 13;
	final int NATIVE		= 14;
	final int TRANSIENT		= 15;
	final int VOLATILE		= 16;
	final int SYNCHRONIZED	= 17;
	final int COMPILED		= 18;
	final int CONST			= 19;
	final int TEMPLATE		= 20;
	/**
	 * Used on an interface to mark it as an exception, kept apart from the union and enum ids.
	 */
	final int EXCEPTION		= 21;  // On interface - that's not the same as union, enum etc.
	final int VALUETYPE		= 22;
	final int ENUM			= 23;
	final int UNION			= 24;
	final int IDL_READ_ONLY	= 25;
	final int TRUNCATABLE   = 26;
    final int CUSTOM        = 27;
}
