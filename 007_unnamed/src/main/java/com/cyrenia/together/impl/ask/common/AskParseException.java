/*
 * Compile error raised by the parser. The shorter constructor is for errors that have a line but
 * no column position.
 */
package com.cyrenia.together.impl.ask.common;

import unnamed.CompileError;
import unnamed.ParseErrorHandler;
import unnamed.SourceFileSymbol;

public class AskParseException extends CompileError {

  public AskParseException(String message, SourceFileSymbol file, int line, int start, int length, ParseErrorHandler handler ) {
    super(message,file,line,start,length,handler);
  }
  /**
   * Start -1 and length 0 mean that no span inside the line is given.
   */
  public AskParseException(String message, SourceFileSymbol file, int line, ParseErrorHandler handler ) {
    super(message,file,line,-1,0,handler);
  }
}
