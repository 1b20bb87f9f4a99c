package com.cyrenia.together.service.io;

/**
* Filename Filter. This interface allows a generic control mechanism for filtering files by name
*/
public interface VirtualFileNameFilter {
    // Tests if a specified file should be included in the newChildrenWatch corresponding to this filter.
    boolean accept(VirtualFile file, String name);
}
