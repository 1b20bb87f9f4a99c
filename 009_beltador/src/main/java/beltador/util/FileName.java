/*
 * Converts file names and path lists between the platform's separators and a neutral form that
 * uses '/' inside a name and ';' between list entries.
 */
package beltador.util;

import java.io.File;

public class FileName
{
	public static String fromSystemNeutral(String fileName)
	{
		return fileName.replace('/', File.separatorChar);
	}

	public static String toSystemNeutral(String fileName)
	{
		return fileName.replace(File.separatorChar, '/');
	}

	public static String listFromSystemNeutral(String fileList)
	{
		return fileList.replace('/', File.separatorChar).
			replace(';', File.pathSeparatorChar);
	}

	public static String listToSystemNeutral(String fileList)
	{
		return fileList.replace(File.separatorChar, '/').
			replace(File.pathSeparatorChar, ';');
	}
}
