package com.cyrenia.together.util.variable;

import com.cyrenia.component.update.Variable;

/**
 * {@linkplain OffsetVariable} interface represents {@linkplain Variable} filled
 * with some offset.
 */
public interface OffsetVariable extends Variable {
  /**
   * Returns offset stored with this {@linkplain OffsetVariable}.
   * @return offset
   */
  public int getOffset();
}
