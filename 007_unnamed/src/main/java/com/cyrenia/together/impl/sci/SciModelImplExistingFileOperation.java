/*
 * Maps a VirtualFile to itself if it exists, else to null; any other argument fails the cast.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

public final class SciModelImplExistingFileOperation implements UnaryOperation {

    public Object execute(Object o) {
        return ((VirtualFile) o).exists() ? o : null;
    }

}
