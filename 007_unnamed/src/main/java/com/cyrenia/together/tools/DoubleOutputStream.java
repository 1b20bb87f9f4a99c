/*
 * Mirrors every write, flush and close onto two output streams in turn, always handling the first
 * stream before the second.
 */
package com.cyrenia.together.tools;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes everything to two streams.
 */
public class DoubleOutputStream extends OutputStream {
  public OutputStream myFirst;
  public OutputStream mySecond;

  public DoubleOutputStream(OutputStream first, OutputStream second) {
    myFirst = first;
    mySecond = second;
  }

  public void write(int b) throws IOException {
    myFirst.write(b);
    mySecond.write(b);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    // If the first stream throws, the second is not written, so the two streams can end up holding
    // different data.
    myFirst.write(b, off, len);
    mySecond.write(b, off, len);
  }

  public void flush() throws IOException {
    myFirst.flush();
    mySecond.flush();
  }

  public void close() throws IOException {
    // The finally block closes the second stream even when closing the first throws. The first
    // exception then propagates, unless closing the second also throws and replaces it.
    try {
      myFirst.close();
    } finally {
      mySecond.close();
    }
  }
}
