package com.cyrenia.together.tools;

import java.io.OutputStream;

/**
 * An output stream that discards everything written to it.
 */
public class DummyOutputStream extends OutputStream {
  public void write(int b) {
  }

  public void write(byte[] b, int off, int len) {
  }
}
