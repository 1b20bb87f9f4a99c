package com.cyrenia.together.impl.sci;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;

import unnamed.Descriptor;
import unnamed.InstanceHolder;

// Accepts folders and files whose extension belongs to a known file type.

public final class SciPackageManagerImplClosure8
    implements VirtualFileNameFilter
{

    public SciPackageManagerImplClosure8()
    {
    }

    /**
     * A non-null default filter can only narrow the result; it never admits a name on its own.
     */
    public boolean accept(VirtualFile virtualFile, String fileName)
    {
        VirtualFileNameFilter defaultFilter = virtualFile.getDefaultFilter();
        if(defaultFilter != null && !defaultFilter.accept(virtualFile, fileName))
            return false;
        int extensionIndex = fileName.lastIndexOf('.');

        // A known extension decides by its descriptor

        if(extensionIndex >= 0)
        {
            // The extension is the text after the last dot, so "a.b.java" yields "java"; a name
            // ending in a dot yields an empty extension.
            Descriptor descriptor = InstanceHolder.getInstance().findFileEntry(fileName.substring(extensionIndex + 1));
            if(descriptor != null)
                return descriptor.getTitle() != null;
        }

        // Otherwise the name is accepted only if it is a folder

        return virtualFile.isChildDirectory(fileName);
    }

}
