package com.cyrenia.together.impl.ask.common;

import unnamed.ErrorHandler2;
import unnamed.SourceFile2;

public final class ErrorIgnorer implements ErrorHandler2
{

  /**
   * Returns true for every error and records nothing.
   */
  public boolean error( int severity,
      String message, int errLine, int errOffset,
      int errLength, SourceFile2 sourcefile ) 
  {
    return true;
  }

  /**
   * One shared instance is enough, since ErrorIgnorer holds no state.
   */
  public static ErrorHandler2 myInstance = new ErrorIgnorer();

  public static ErrorHandler2 getInstance() {
    return myInstance;
  }

}
