/*
 * Wraps a name string; instances compare by identity, since equals is not overridden.
 */
package com.cyrenia.util;

public class Key {
  private String myName;

  public Key(String name) {
    myName = name;
  }
}
