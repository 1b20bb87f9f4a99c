package com.cyrenia.openapi.sci;

/**
 * Where a source code model object stands in its file, as character offsets.
 */
public interface SciTextPositions {

    /**
     * Returns the offset of the first character.
     * @return the start offset
     */
    int getStartOffset();

    /**
     * Returns the offset just past the last character.
     * @return the end offset
     */
    int getEndOffset();
}
