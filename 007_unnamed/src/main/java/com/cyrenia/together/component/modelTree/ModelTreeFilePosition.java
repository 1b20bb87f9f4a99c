package com.cyrenia.together.component.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * Defines a file position variable.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree#getFilePositionVariable
 */
public interface ModelTreeFilePosition extends Variable {

    /**
     * Returns the File, which is represent by the model tree,
     * which contains this file position variable instance.
     * 
     * @return the File, which is represent by the model tree
     */
    VirtualFile getVirtualFile();

    /**
     * Returns the text offset of this file position.
     * 
     * @return the text offset of this file position
     */
    int getTextOffset();
}
