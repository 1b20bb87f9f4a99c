package com.cyrenia.together.impl.ask.common;

import unnamed.CompileError;
import unnamed.ErrorHandler2;
import unnamed.SourceFile2;

public class AskParseException extends CompileError {

  public AskParseException(String message, SourceFile2 file, int line, int start, int length, ErrorHandler2 handler ) {
    super(message,file,line,start,length,handler);
  }
  /**
   * Passes start -1 and length 0 for an error located only by its line.
   */
  public AskParseException(String message, SourceFile2 file, int line, ErrorHandler2 handler ) {
    super(message,file,line,-1,0,handler);
  }
}
