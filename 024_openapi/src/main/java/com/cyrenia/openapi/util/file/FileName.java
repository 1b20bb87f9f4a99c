package com.cyrenia.openapi.util.file;

/**
 *
 * This class contains some utility methods to work with file name strings.
 * The difference between <br>
 *      foo.replace(File.SeparatorChar,'/');
 *      FileName.toSystemNeutral(foo);
 * is following: it works only if it is assured that the input string contains a file or dir name
 * and not just any string. FileName is a helper class that you can use to get this assurance.
 */

public class FileName {
	/**
	 * Try to find the correct file separator for aPath. If aPath already contains the separator
	 * used in systemPath, nothing is done and the path is simply returned.
	 * @param	systemPath Use this file separator to decide what you want to have.
	 * 	It might be a system dependent path.
	 * @param	aPath Contains the paths that you want to convert. It must use either '\' or '/'
	 *      		  in order to detect which separator should be converted.
	 * @return the path in aPath, using the same separators as 'systemPath'
	 */
	public static String convertSeparatorsToSystemSeparators(String systemPath, String aPath) {
		// detect the separator used in systemPath: '/', then '\', then the local one
		int idx = systemPath.indexOf("/");
		// '/' is tried first, so a systemPath that holds both kinds of separator counts as
		// '/'-separated.
		char sep = '/';
		if (idx == -1) {
			idx = systemPath.indexOf("\\");
			sep = '\\';
		}
		// The local separator is only a last resort, since on '/' or '\' systems it was already
		// checked above.
		if (idx == -1) {
			idx = systemPath.indexOf(java.io.File.separatorChar);
			sep = java.io.File.separatorChar;
		}
		// aPath stays as it is when systemPath has no separator, or when aPath already uses sep
		// anywhere, even if mixed with another separator.
		if (idx != -1 && aPath.indexOf(sep) == -1) {
			// Only one kind is replaced, '\' first: with sep '/', "a\b" becomes "a/b".
			if (aPath.indexOf('\\') != -1) {
				aPath = aPath.replace('\\', sep);
			} else if (aPath.indexOf('/') != -1) {
				aPath = aPath.replace('/', sep);
			} else if (aPath.indexOf(java.io.File.separatorChar) != -1) {
				aPath = aPath.replace(java.io.File.separatorChar, sep);
   		    }
   		}
		
		return aPath;
	}

	/**
	 * Use this method if you know that 'fileName' is a file or directory name, and you want to
	 * convert '/' to the local file.separator.
	 */
    public static String fromSystemNeutral(String fileName) {
        return fileName.replace('/',java.io.File.separatorChar);
    }
    
	/**
	 * ';' is the neutral list separator: with '/' and ':' as the local separators, "a/b;c" becomes
	 * "a/b:c".
	 */
	public static String listFromSystemNeutral(String fileList) {
		return fileList.replace('/',java.io.File.separatorChar).replace(';',java.io.File.pathSeparatorChar);
	}
    
	public static String listToSystemNeutral(String fileList) {
		return fileList.replace(java.io.File.separatorChar,'/').replace(java.io.File.pathSeparatorChar,';');
	}

	/**
	 * Use this method if you know that 'fileName' is a file or directory name, and you want to
	 * convert your local file.separator to '/'.
	 * Java string and console use '/' as separator. On the other hand, java.io.File uses e.g. '\'
	 * as separator under windows. So when sending a java.io.File.separatorChar char-String to a
	 * function that uses '/' as separator char might fail.
	 */
	public static String toSystemNeutral(String fileName) {
		return fileName.replace(java.io.File.separatorChar, '/');
	}
}
