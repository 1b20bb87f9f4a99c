package unnamed;

/**
 * <P>
 * Represents a frames-based HTML index page.
 *
 */
public class IndexFramesPage extends HtmlPageWriter
{
    // constructors
    public IndexFramesPage(WriterContext rwiLink)
    {
        super(rwiLink);
        setPath("index.html");
    }

    /**
     * Overwritten to return without having written anything.
     */
    public void writeBodyClose()
    {
    }

    /**
     * Overwritten to return without having written anything.
     */
    public void writeBodyStart()
    {
    }

    /**
     * Overwritten to return without having written anything.
     */
    public void writeSkipNav()
    {
    }

    /**
     * Overwritten to return without having written anything.
     */
    public void writeBottomNavBar()
    {
    }

    /**
     * This is overwritten to write out the actual HTML frames definition
     * that defines the frames content.
     */
    public void writePageHeader()
    {
        super.writePageHeader();
        // The outer frameset splits the window into columns with the first at 20; the left column
        // is itself split into rows, and the closing calls must match each opened frameset in
        // order.
        writeFramesetCols("20");
            writeFramesetRows("30");
                writeFrame("overview-frame.html", "packageListFrame", true);
                writeFrame("allclasses-frame.html", "packageFrame", true);
            writeFramesetEnd();
            // This frame sits in the right column of the outer frameset, after the inner rows
            // frameset is closed.
            writeFrame("overview-summary.html", "classFrame", true);
        writeFramesetEnd();
        // then write closing noframes tags
        writer.writeBlock("Index_File_Noframes", null);
    }

    /**
     * Overwritten to return without having written anything.
     */
    public void writeTopNavBar()
    {
    }
}
