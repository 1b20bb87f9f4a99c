/*
 * Unary function that can also map a result back through executeInverse.
 */
package com.cyrenia.util;

import COM.objectspace.jgl.UnaryFunction;

public interface InvertibleFunction extends UnaryFunction {
  public Object executeInverse(Object argument);
}
