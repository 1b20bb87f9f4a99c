package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes debug information to a file.
 */
public
class DumpWriter
{
    public DumpWriter()
    {
        super();
    }

    /**
     * Flushes and closes the output stream and drops it.
     */
    public void close()
    {
        // output is dropped even when close fails, so later writes become no-ops.
        try {
            if (output != null) {
                output.close();
            }
            output = null;
        }
        catch (IOException e)
        {
            output = null;
        }
    }

    /**
     * Flushes the output stream.
     */
    public void flush()
    {
        try {
            if (output != null) {
                output.flush();
            }
        }
        catch (IOException e)
        {
            // Any I/O failure drops the stream, and later writes are silently skipped.
            output = null;
        }
    }

    /**
     * Opens the output stream.
     */
    public boolean open(String filename)
    {
        // Uses a 128-byte buffer. Returns true only when the stream was created.
        close();
        try {
            FileOutputStream fstream = new FileOutputStream(filename);
            BufferedOutputStream bstream = new BufferedOutputStream(fstream, 128);
            output = new DataOutputStream(bstream);
        }
        catch (IOException e)
        {
            output = null;
        }
        return output != null;
    }

    /**
     * Dumps the characteristics of the node to debug stream.
     */
    public void dumpBounds(NodeIcon item)
    {
        writeLine("x = " + item.getX() + ", y = " + item.getY());
        writeLine("w = " + item.getWidth() + ", h = " + item.getHeight());
        if (item.isDirected()) {
            writeLine("Is directed.");
        }
        writeLine("sin = " + item.getSin() + ", cos = " + item.getCos());
    }

    /**
     * Dumps the state information to debug stream.
     */
    public void dumpState(SegmentBase data)
    {
        writeLine("position = " + data.position);
        writeLine("desired = " + data.desired + " priority = " + data.priority);
        writeLine("preferred = " + data.preferred);

        // fallback is printed only when useFallback is set.
        if (data.useFallback) {
            writeLine("fallback = " + data.fallback);
        }
        writeLine("minPos = " + data.minPos + " maxPos = " + data.maxPos);
        writeLine("leadSpace = " + data.leadSpace + " trailSpace = " + data.trailSpace);
    }

    /**
     * Writes the line to the output stream.
     */
    public void writeLine(String line)
    {
        if (output == null) {
            return;
        }

        try {
            // writeBytes writes only the low byte of each char. The flush after every line keeps
            // already written lines in the file.
            output.writeBytes(line + "\n");
            output.flush();
        }
        catch (IOException e)
        {
            output = null;
        }
    }
    public void write(String line)
    {
        if (output == null) {
            return;
        }

        try {
            // Unlike writeLine, this does not flush. Text stays buffered until the next flush.
            output.writeBytes(line);
        }
        catch (IOException e)
        {
            output = null;
        }
    }

    public DataOutputStream output = null;
}
