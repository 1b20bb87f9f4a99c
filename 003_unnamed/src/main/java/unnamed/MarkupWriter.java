/*
 * Declares the markup output operations used to write documentation pages, including start and end
 * markers for named blocks that are looked up as resources.
 */
package unnamed;

//--------------------------------------------------------
public interface MarkupWriter {

    /**
     * Appended to a block name to form the resource keys of its start and end markers, as
     * HtmlWriter does.
     */
    public static final String START_SUFFIX = ".start";
    public static final String END_SUFFIX = ".end";

    String endMarker(String args);

    String startMarker(String args);

    void writeComment(String value);

    void newLine();

    void writeEndMarker(String category);

    void writeStartMarker(String category);

    void writeBlock(String category, String value);

    void write(String value);

    void writeEscaped(String value);

    void writeColoredRule(String width, String colour);

    void writeLineBreak();

    void writeParagraph();

    void writeRule();
}

// end MarkupWriter
//--------------------------------------------------------

// end of MarkupWriter.java
//--------------------------------------------------------
