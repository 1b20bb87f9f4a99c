/*
 * Holds a start and end offset given at construction and returns them unchanged; the constructor
 * does not check how the two compare.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciTextPositions;

public class SciTextPositionsImpl implements SciTextPositions{
  public int myStartOffset;
  public int myEndOffset;

  public SciTextPositionsImpl(int startOffset, int endOffset) {
    myStartOffset = startOffset;
    myEndOffset   = endOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public int getStartOffset() {
    return myStartOffset;
  }
}
