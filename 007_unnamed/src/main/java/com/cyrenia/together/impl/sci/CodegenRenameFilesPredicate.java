package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.UnaryPredicate;

// UnaryPredicate which finds strings which contain
// all of substrings 'codegen.', '.rename_' and '_files'
final public class CodegenRenameFilesPredicate implements UnaryPredicate
{
	/**
	 * The argument must be a String; the three substrings may occur in any order.
	 */
	public boolean execute(Object rtti)
	{
		String path = (String)rtti;
		return (
			path.indexOf ("codegen.") != -1
			&& path.indexOf (".rename_") != -1
			&& path.indexOf ("_files") != -1);
	}
};
