package com.cyrenia.openapi.util.file;

import com.cyrenia.openapi.util.function.UnaryCondition;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter class using filename masks using simple wildcards ('*'). The implementation is much faster
 * than the one in WildcardFileFilter, but does not support '?' characters.
 */
public class SimpleWildcardFilter implements FilenameFilter, UnaryCondition {
	private String myPrefix;
	private String mySuffix;
	
	public SimpleWildcardFilter(String mask) {
		int wildcardIndex = mask.indexOf('*');
		// Only the first '*' splits the mask, and later ones stay literal in the suffix. With no
		// '*', the whole mask is the suffix.
		if (wildcardIndex > 0) {
			myPrefix = mask.substring(0, wildcardIndex);
		} else {
			myPrefix = "";
		}
		mySuffix = mask.substring(wildcardIndex+1); 
	}
	
	public boolean accept(File dir, String name) {
		// The length test keeps prefix and suffix from overlapping, so "ab*ba" rejects "aba".
		return (name.length() >= myPrefix.length() + mySuffix.length())
				&& name.startsWith(myPrefix)
				&& name.endsWith(mySuffix);
	}

	// note: the mask is matched against the file name only (after the last separator).
	public boolean execute(Object pathObject) {
		if (! (pathObject instanceof String)) {
			return false;
		}
		String path = (String)pathObject; 
		int slash = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\")) + 1;
		return accept(null, path.substring(slash));
	}
}
