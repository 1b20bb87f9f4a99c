package com.cyrenia.util.io;

import java.io.IOException;
import java.io.Writer;

/** Class that implements this interface knows how to create a java.io.Writer.
 *
 */
@SuppressWarnings("all")
public interface WriterFactory
{
  /** @return new writer.
   * @exception java.io.IOException if the writer cannot be created.
   */
  public Writer createWriter() throws IOException;
}
