/*
 * Parse error handler that returns true for every error and does nothing else. One shared instance
 * is returned by getInstance.
 */
package com.cyrenia.together.impl.ask.common;

import unnamed.ParseErrorHandler;
import unnamed.SourceFileSymbol;

public final class ErrorIgnorer implements ParseErrorHandler
{

  public boolean error( int severity,
      String message, int errLine, int errOffset,
      int errLength, SourceFileSymbol sourcefile ) 
  {
    return true;
  }

  /**
   * Public and not final, so reassigning it changes what getInstance returns.
   */
  public static ParseErrorHandler myInstance = new ErrorIgnorer();

  public static ParseErrorHandler getInstance() {
    return myInstance;
  }

}
