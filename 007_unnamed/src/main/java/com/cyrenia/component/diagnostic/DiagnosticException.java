package com.cyrenia.component.diagnostic;

/**
 * The diagnostic exception.
 */
public class DiagnosticException extends RuntimeException
{

	// -- fields -- //
	/** Diagnostic category of the exception */
	private String myCathegory;

	// -- constructor -- //
	/**
	 * Creates the exception for the given category and message.
	 */
	public DiagnosticException(String category, String error)
	{
		super(error);
		// The category is kept apart from the message, so handlers can sort failures by category.
		myCathegory = category;
	}

	/**
	 * Returns the diagnostic category of the exception
	 * @return the category
	 */
	public String getCathegory()
	{
		return (myCathegory);
	}
}
