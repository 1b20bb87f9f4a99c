package com.cyrenia.together.impl.sci.rename;

/**
  Class is used to pass attribute value
  from callee back to caller code
*/
public class Flag{
  /**
   * Mutable holder so anonymous or nested code can set a result the caller reads.
   */
  public boolean value;
  public Flag(boolean value){
    this.value = value;
  }
}
