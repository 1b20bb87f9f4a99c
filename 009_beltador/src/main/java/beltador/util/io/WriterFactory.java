package beltador.util.io;

import java.io.IOException;
import java.io.Writer;

/**
 * This interface provides utility services for on demand Writer objects creation.
 */
public interface WriterFactory
{
  /**
   * A new Writer is created each time this is called.
   */
  Writer createWriter() throws IOException;
}
