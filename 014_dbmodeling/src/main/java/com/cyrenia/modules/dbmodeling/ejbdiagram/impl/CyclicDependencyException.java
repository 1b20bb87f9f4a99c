/*
 * Checked exception whose two constructors pass an optional message straight to Exception.
 */
package com.cyrenia.modules.dbmodeling.ejbdiagram.impl;

public class CyclicDependencyException extends Exception {
  public CyclicDependencyException() {
    super();
  }

  public CyclicDependencyException(String s) {
    super(s);
  }
}
