/*
 * Rename processor over a fixed set of files given at construction. Each processRename call
 * rewinds the set and passes every file to the inherited per-file processRename.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public class SetOfFilesRenameProcessor extends RecursiveFileRenameProcessor {
    public EnumerationCopy myFiles;

    /**
     * @param files set of files to be renamed
     */
    public SetOfFilesRenameProcessor(Enumeration files)
    {
        myFiles = new EnumerationCopy(files);
    }

    public void processRename(RenamerFactory factory, boolean dontFindFile)
    {
        // Rewinding first lets the same processor run again, as when several renameReferences
        // calls share one processor.
        myFiles.reset();

        while(myFiles.hasMoreElements()) {
            VirtualFile file = (VirtualFile)myFiles.nextElement();
            processRename(file, factory, dontFindFile);
        }
    }
}
