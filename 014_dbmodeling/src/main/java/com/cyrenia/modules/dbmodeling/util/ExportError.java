/*
 * Unchecked carrier that lets visitor callbacks abort an export with an RdbExportException.
 */
package com.cyrenia.modules.dbmodeling.util;

public class ExportError extends RuntimeException
{
	private RdbExportException myExportException= new RdbExportException();

	public RdbExportException getException()
	{
		return myExportException;
	}
}
