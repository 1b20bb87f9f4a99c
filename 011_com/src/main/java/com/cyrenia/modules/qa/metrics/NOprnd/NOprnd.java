package com.cyrenia.modules.qa.metrics.NOprnd;

import com.cyrenia.modules.qa.metrics.NOprtr.NOprtr;

/**
 * Number Of Operands: the occurrences of operands of an operation or a class, as NOprtr tells them apart.
 */
public class NOprnd extends NOprtr {
  public String getTitle() {
    return "Number Of Operands";
  }

  protected int count() {
    return operands.size();
  }
}
