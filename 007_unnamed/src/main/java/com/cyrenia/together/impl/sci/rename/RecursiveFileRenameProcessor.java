/*
 * Walks a file tree depth first. Each filtered child of a directory is visited recursively, and
 * each plain file goes to the inherited per-file rename.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public abstract class RecursiveFileRenameProcessor extends FileRenameProcessor
{
	public static void processRename(VirtualFile file, RenamerFactory renamerFactory, boolean fileRenamesOnly)
	{
		if(!file.isFile())
		{
			Enumeration children = file.filteredChildren();

			while(children.hasMoreElements())
			{
				VirtualFile child = (VirtualFile)children.nextElement();
				// Recursion depth grows with directory nesting.
				processRename(child, renamerFactory, fileRenamesOnly);
			}
		}
		else
		{
			processRenameInFile(file, renamerFactory, fileRenamesOnly);
		}
	}

}
