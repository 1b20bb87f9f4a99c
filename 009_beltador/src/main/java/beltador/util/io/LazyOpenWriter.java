/*
 * Defers creating the target writer until the first write, taking it from a WriterFactory; flush
 * and close do nothing if no write ever happened.
 */
package beltador.util.io;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * LazyOpenWriter creates the underlying writer through WriterFactory only when data is
 * actually written, so no writer is created if no writing operations were applied
 */
public class LazyOpenWriter extends FilterWriter
{
  public LazyOpenWriter(WriterFactory factory)
  {
    // FilterWriter needs a non-null writer to use as its lock, so the shared MyWriter fills that
    // role and out is then cleared; open() later makes the created writer both out and lock.
    super(myDefaultLock);
    out = null;
    myFactory = factory;
  }

  public void write(int c) throws IOException
  {
    open();
    super.write(c);
  }

  public void write(char[] cbuf, int off, int len) throws IOException
  {
    open();
    super.write(cbuf, off, len);
  }

  public void write(String str, int off, int len) throws IOException
  {
    open();
    super.write(str, off, len);
  }

  public void flush() throws IOException
  {
    if (isOpen())
    {
      super.flush();
    }
  }

  public void close() throws IOException
  {
    if (isOpen())
    {
      super.close();
    }
  }

  public boolean isOpen()
  {
    // After close the created writer stays in out, so later writes go to it rather than to a new
    // one from the factory.
    return out != null && out != myDefaultLock;
  }

  private void open() throws IOException
  {
    if (!isOpen())
    {
      lock = out = myFactory.createWriter();
    }
  }

  private WriterFactory myFactory = null;
  private static final Writer myDefaultLock = new MyWriter();
  private static class MyWriter extends Writer
  {
    MyWriter()
    {
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
      throw new IOException("This instance should be used as temporary lock");
    }


    public void close()
    {
    }

    public void flush()
    {
    }
  }
}
