package com.cyrenia.together.service.io.query;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * Anything that holds a virtual file, such as a query context or a query result.
 */
public interface VirtualFileOwner {
    String oi_className = "com.cyrenia.together.service.io.query.VirtualFileOwner";

    VirtualFile getVirtualFile();
}
