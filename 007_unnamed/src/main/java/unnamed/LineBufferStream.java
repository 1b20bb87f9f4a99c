/*
 * Collects bytes written to it into lines and passes each finished line to
 * ConsoleRedirector.logLine.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Each byte is appended as one char. LF or -1 logs the buffer and empties it, so "ab\r\n" logs
 * "ab" once.
 */
public class LineBufferStream extends OutputStream {
    public StringBuffer buffer = new StringBuffer();

    @Override
    public void write(int b) {
        if (b == '\r' || b == '\n' || b == -1) { // CR is dropped; LF or -1 ends the line
            if (b != '\r') {
                ConsoleRedirector.logLine(buffer.toString());
                buffer.setLength(0);
            }
        } else {
            buffer.append((char) b);
        }
    }
}
