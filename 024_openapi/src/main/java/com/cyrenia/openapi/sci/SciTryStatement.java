package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

/**
 * A try statement with its catch blocks and finally block.
 */
public interface SciTryStatement extends SciStatement {

    SciStatement getTryBlock();

    /**
     * Returns the catch blocks.
     * @return the catch block statements
     */
    SciStatementEnumeration catchBlocks();

    /**
     * Returns the finally block.
     * @return the block, or null if there is none
     */
    SciStatement getFinallyBlock();
}
