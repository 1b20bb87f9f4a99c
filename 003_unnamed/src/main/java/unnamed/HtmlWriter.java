/*
 * Writes HTML fragments to a Writer that is set through setOut. It looks up the start and end
 * markers for named blocks in a ResourceLookup under the block name plus ".start" or ".end". All
 * output passes through write, which skips null strings.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

//--------------------------------------------------------
/**
 * Writes HTML markup to an output writer.
 */
public class HtmlWriter implements MarkupWriter {

    /**
     * Null until setOut is called. Until then, write with a non-null string and flush throw
     * NullPointerException, which the IOException handlers do not catch.
     */
    public Writer out = null;
    public ResourceLookup resources;
    public final String lineSeparator = System.getProperty("line.separator");

    public HtmlWriter(ResourceLookup resources) {
        this.resources = resources;
    }

    /**
     * For markName "table" the key is "table.end". The looked-up text is trimmed, so whitespace
     * around it in the resource is dropped.
     */
    public String endMarker(String markName) {
        return resources.getString(markName + END_SUFFIX).trim();
    }

    public String startMarker(String markName) {
        return resources.getString(markName + START_SUFFIX).trim();
    }

    public void writeComment(String comment) {
        write("<!-- " + comment + " -->");
    }

    public void newLine() {
        write(lineSeparator);
    }

    public void writeEndMarker(String markName) {
        write(endMarker(markName));
    }

    public void writeStartMarker(String markName) {
        write(startMarker(markName));
    }

    /**
     * A null markName writes value with no markers; any other name frames value with that name's
     * start and end markers.
     */
    public void writeBlock(String markName, String value) {
        if (markName == null) {
            write(value);
        } else {
            writeStartMarker(markName);
            write(value);
            writeEndMarker(markName);
        }
    }

    public void write(String s) {
        try {
            if (s != null) {
                out.write(s);
            }
        } catch (IOException e) {
            // write errors are ignored
        }
    }

    public void writeEscaped(String str) {
        write(TextUtil.escape(str));
    }

    /**
     * Hands what was written so far on to the file; errors are ignored like write errors.
     */
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            // flush errors are ignored
        }
    }

    public void setOut(Writer out) {
        this.out = out;
    }

    public void writeColoredRule(String size, String color) {
        write("<HR SIZE=\"" + size + "\" COLOR=\"" + color + "\">");
    }

    public void writeLineBreak() {
        write("<BR>");
    }

    public void writeParagraph() {
        write("<P>");
    }

    public void writeRule() {
        write("<HR>");
    }
}
// end HtmlWriter
//--------------------------------------------------------

// end of HtmlWriter.java
//--------------------------------------------------------
