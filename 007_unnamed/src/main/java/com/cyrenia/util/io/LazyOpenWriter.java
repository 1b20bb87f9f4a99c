package com.cyrenia.util.io;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/** A filter writer whose underlying writer is created by a WriterFactory only when
 * the first write operation is performed. Flush and close are ignored while no
 * underlying writer has been created.
 *
 */
@SuppressWarnings("all")
public class LazyOpenWriter extends FilterWriter
{
  private WriterFactory myFactory = null;
  /**
   * One shared placeholder serves every instance. FilterWriter's constructor rejects a null
   * writer, so a non-null value is needed there.
   */
  private static final Writer myDefaultLock = new MyWriter();

  /**
   * Creates a new LazyOpenWriter that obtains its underlying writer from the given factory.
   *
   * @param factory  The factory used to create the underlying writer
   */
  public LazyOpenWriter(WriterFactory factory)
  {
    super(myDefaultLock);
    // out is cleared straight after the super call, so isOpen() stays false until the factory has
    // produced a writer.
    this.out = null;
    myFactory = factory;
  }

  /** Closes the underlying writer if it has been created.
   *
   * @exception IOException If an I/O error has occurred
   */
  public void close() throws IOException
  {
    if (isOpen()) super.close();
  }

  /** Flushes the buffer <b>only if a valid underlined writer opened</b>.
   * Flush operaton will be ignored otherwise.
   *
   * @exception IOException  If an I/O error has occurred
   */
  public void flush() throws IOException
  {
    if (isOpen()) super.flush();
  }

  /** @return <b>True only if the underlined writer created</b>.
   */
  public boolean isOpen()
  {
    // The placeholder check guards against out still being the shared dummy writer.
    return this.out != null && this.out != myDefaultLock;
  }

  /** Creates the underlying writer. It does nothing if the writer is already created.
   * @exception java.io.IOException rethrown from underlined creation of a new writer.
   */
  private void open() throws IOException
  {
    // lock is rebound to the real writer as well, so later synchronization no longer shares the
    // static placeholder across instances. If the factory throws, out stays null and the next
    // write tries again.
    if (!isOpen()) lock = out = myFactory.createWriter();
  }

  /** Writes a single character <b>after opening the writer
   * first if it is not opened before</b>.
   *
   * @param  c  int specifying a character to be written
   * @exception IOException  If an I/O error occurs
   */
  public void write(int c) throws IOException
  {
    open();
    super.write(c);
  }

  /** Writes a portion of a String <b>after opening the writer
   * first if it is not opened before</b>.
   *
   * @param  str     String to be written
   * @param  off     Offset from which to start reading characters
   * @param  len     Number of characters to be written
   * @exception IOException  If an I/O error occurs
   */
  public void write(String str, int off, int len) throws IOException
  {
    open();
    super.write(str, off, len);
  }

  /** Writes a portion of an array of characters <b>after opening the writer
   * first if it is not opened before</b>.
   *
   * @param  cbuf  Array of characters
   * @param  off   Offset from which to start writing characters
   * @param  len   Number of characters to write
   * @exception IOException  If an I/O error occurs
   */
  public void write(char cbuf[], int off, int len) throws IOException
  {
    open();
    super.write(cbuf, off, len);
  }

  /**
   * This class only exists to workaround problems in FilterWriter superclass constructor,
   * as it's impossible to access "this" befor a superclass constructor is invoked.
   * This dummy writer is used as a temporary lock until an actual writer will be created.
   */
  private static class MyWriter extends Writer
  {
    MyWriter() {}

    public void close() {}

    public void flush() {}

    public void write(char[] cbuf, int off, int len) throws IOException
    {
      // Any write reaching the placeholder fails loudly instead of silently discarding characters.
      throw new IOException("This instance should be used as temporary lock");
    }
  }
}
