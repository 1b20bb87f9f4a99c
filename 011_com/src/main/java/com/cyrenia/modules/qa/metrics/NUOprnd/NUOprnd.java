package com.cyrenia.modules.qa.metrics.NUOprnd;

import com.cyrenia.modules.qa.metrics.NOprtr.NOprtr;

/**
 * Number Of Unique Operands: the different operands of an operation or a class, as NOprtr tells them apart.
 */
public class NUOprnd extends NOprtr {
  public String getTitle() {
    return "Number Of Unique Operands";
  }

  protected int count() {
    return unique(operands);
  }
}
