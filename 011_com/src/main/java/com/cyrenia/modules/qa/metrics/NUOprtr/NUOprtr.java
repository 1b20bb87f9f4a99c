package com.cyrenia.modules.qa.metrics.NUOprtr;

import com.cyrenia.modules.qa.metrics.NOprtr.NOprtr;

/**
 * Number Of Unique Operators: the different operators of an operation or a class, as NOprtr tells them apart.
 */
public class NUOprtr extends NOprtr {
  public String getTitle() {
    return "Number Of Unique Operators";
  }

  protected int count() {
    return unique(operators);
  }
}
