package com.cyrenia.component.diagnostic;

/**
 * Holds the category name the diagnostic package uses for its own messages.
 */
public class Build
{

// -- CONSTANTS -- //

	/** The diagnostic category */
	public static final String categoryDiagnostic = "com.cyrenia.component.diagnostic";
}
