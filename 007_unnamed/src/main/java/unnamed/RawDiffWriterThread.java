/*
 * Thread that copies the file named by arguments[0], resolved against the VcsFile's directory,
 * into a PipedWriter one character at a time. The writer is closed when the copy ends or fails, so
 * the reading side sees end of stream, and the file reader is closed in all cases.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PipedWriter;
import java.io.Writer;

public final class RawDiffWriterThread extends Thread {

    public final String[] arguments;
    public final VcsFile vcsFile;
    public final PipedWriter writer;

    public RawDiffWriterThread(String[] arguments, PipedWriter writer, VcsFile vcsFile) {
        this.arguments = arguments;
        this.writer = writer;
        this.vcsFile = vcsFile;
    }

    public void run() {
        BufferedReader reader = null;
        try {
            Writer out = this.writer;
            // FileReader decodes with the platform default charset; a missing file throws here and
            // leaves reader null.
            reader = new BufferedReader(new FileReader(new File(this.vcsFile.getDirectory(), this.arguments[0])));
            // read returns -1 at end of file, which ends the loop.
            int ch = reader.read();
            while (ch >= 0) {
                out.write(ch);
                ch = reader.read();
            }
            // Closing the writer is what lets the reading side see end of stream; on an
            // IOException the writer is closed in the handler below.
            out.close();
        } catch (IOException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
            // The writer still gets closed, so the reader is not left waiting.
            try {
                this.writer.close();
            } catch (IOException closeError) {
                if (VcsLog.infoEnabled) {
                    Diagnostic.trace("vcs.info", closeError.getMessage());
                }
            }
        } finally {
            try {
                // Reader is null when the file could not be opened.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (VcsLog.infoEnabled) {
                    Diagnostic.trace("vcs.info", e.getMessage());
                }
            }
        }
    }
}
