package unnamed;

/**
 * <P>
 * Represents a frames-based HTML index page that does not include the
 * allclasses-frame contents page.
 *
 */
public class NoPackagesFramePage extends HtmlPageWriter
{
    // constructors
    public NoPackagesFramePage(WriterContext rwiLink)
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
        // The layout is two columns only, with no allclasses-frame.html, so the package list and
        // the class summary sit side by side.
        writeFramesetCols("20");
            // The package list frame is passed false here, as in FigureFramesPage.
            writeFrame("overview-frame.html", "packageListFrame", false);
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
