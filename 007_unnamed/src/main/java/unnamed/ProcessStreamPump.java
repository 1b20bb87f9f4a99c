/*
 * Connects to a started process's standard streams and moves text both ways without blocking.
 * attach wraps the three streams, pumpOutput is polled to pass any ready stdout and stderr text to
 * the handler, and writeInput sends text to stdin. Calls made before attach do nothing, because
 * the readers and writer are still null. Read and write failures are dropped silently.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;

public class ProcessStreamPump {
    public ProcessOutputHandler handler;
    public BufferedWriter stdinWriter = null;
    public BufferedReader stdoutReader = null;
    public BufferedReader stderrReader = null;

    public ProcessStreamPump(ProcessOutputHandler handler) {
        this.handler = handler;
    }

    // Reads whatever is available without blocking and hands it to the handler.
    private void drainStream(Reader reader, boolean isError) {
        try {
            // Checking ready() keeps a poll from blocking. If nothing is buffered, the call
            // returns at once and the handler hears nothing.
            if (reader.ready()) {
                StringBuffer buffer = new StringBuffer();
                char[] array = new char[4096];
                do {
                    int read = reader.read(array);
                    // End of stream gives -1 and stops the loop, keeping whatever was already
                    // read.
                    if (read <= 0) {
                        break;
                    }
                    buffer.append(array, 0, read);
                } while (reader.ready());
                if (buffer.length() > 0) {
                    // All chunks read in one call go out as a single event; isError tells stderr
                    // from stdout.
                    this.handler.fireOutput(buffer.toString(), isError);
                }
            }
        } catch (IOException ex) {
        }
    }

    public void attach(Process process) {
        if (process.getOutputStream() != null) {
            this.stdinWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        }
        if (process.getInputStream() != null) {
            this.stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        }
        if (process.getErrorStream() != null) {
            this.stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        }
    }

    public void pumpOutput() {
        if (this.stdoutReader != null) {
            this.drainStream(this.stdoutReader, false);
        }
        if (this.stderrReader != null) {
            this.drainStream(this.stderrReader, true);
        }
    }

    public void writeInput(String input) {
        if (this.stdinWriter == null) {
            return;
        }
        try {
            this.stdinWriter.write(input);
            // Flushed at once, because the buffered writer would otherwise keep the text from
            // reaching the process.
            this.stdinWriter.flush();
        } catch (IOException ex) {
        }
    }
}
