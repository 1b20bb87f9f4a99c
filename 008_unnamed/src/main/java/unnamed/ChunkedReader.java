package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JComponent;

/**
* A line reader over a file whose path separators are
* normalized to the platform separator.
*/
public class ChunkedReader extends JComponent {

    /**
     * The underlying reader.
     */
    public BufferedReader reader;

    /**
     * Starts at zero and is not updated by any method of this class.
     */
    public long lastPosition = 0;

    public long length;

    /**
     * Only changed through setLineNumber; reading lines does not advance it.
     */
    public int lineNumber;
    /** the line number last set */
    public int lastLine;

    /**
     * Name constant for the option to update while loading.
     */
    public final static String UPDATE_WHILE_LOADING = "UpdateWhileLoading";

    /**
     * Minimum chunk size. Default is 10.
     */
    public int minChunk = 10;

    /**
     * Maximum chunk size. Default is 100.
     */
    public int maxChunk = 100;

    /**
     * Opens the given file for reading.
     */
    public ChunkedReader(String filename) throws Exception {
        super();
        try {
            // The double backslash goes first so it becomes one separator instead of two.
            String fname = PathUtil.replaceWithSeparator(filename, "\\\\");
            fname = PathUtil.replaceWithSeparator(fname, "\\");
            fname = PathUtil.replaceWithSeparator(fname, "/");
            reader = new BufferedReader(new FileReader(fname));

            // Length starts at zero, and lastLine copies lineNumber, which starts at zero.
            length = 0;
            lastLine = lineNumber;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * This closes the reader.
     */
    public void close() {
        // Close errors are printed and not thrown.
        try {
            reader.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the line number of the reader.
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns the current maximum chunk size of the reader.
     */
    public int getMaxChunk() {
        return maxChunk;
    }

    /**
     * Returns the next line in the file (or null if none).
     */
    public String readLine() {
        // Read errors are thrown as unchecked exceptions, so null only means end of file.
        try {
            return reader.readLine();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Set the current line number in the reader.
     */
    public void setLineNumber(int num) {
        // Both counters are set together so the last line set always matches the current line.
        lineNumber = num;
        lastLine = num;
    }

    /**
     * Set the minimum chunk size.
     */
    public void setMinChunk(int min) {
        minChunk = min;
    }

    /**
     * Set the maximum chunk size.
     */
    public void setMaxChunk(int max) {
        maxChunk = max;
    }
}
