/*
 * Renames within one file, or within every file under a directory, through the inherited recursive
 * walk.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.service.io.VirtualFile;

public class OneFileRenameProcessor extends RecursiveFileRenameProcessor
{
	public VirtualFile myFile;

	public OneFileRenameProcessor(VirtualFile file)
	{
		myFile = file;
	}

	public void processRename(RenamerFactory renameFactory, boolean dryRun)
	{
		processRename(myFile, renameFactory, dryRun);
	}
}
