package unnamed;

/**
 * Represents a frames-based HTML index page that is to be displayed
 * within a JavaDoc-like frames framework. This page is like
 * FigureFramesPage but also includes the listing of packages and
 * classes in the leftmost frames.
 *
 */
public class PackageFigureFramesPage extends HtmlPageWriter
{
    // constructors
    public PackageFigureFramesPage(WriterContext link,
                             String packageFullName,
                             String imageFileName)
    {
        super(link);
        setPath("index.html");

        this.imageFileName = imageFileName;
        packageDirectory = TextUtil.toUrlPath(packageFullName);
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
        // The layout is two columns. The left column stacks the package list over all classes, and
        // the right column stacks the image over the class summary.
        writeFramesetCols("20");
            writeFramesetRows("30");
                writeFrame("overview-frame.html", "packageListFrame", true);
                writeFrame("allclasses-frame.html", "packageFrame", true);
            writeFramesetEnd();
            writeFramesetRows("50");
                // The image path is built in the same way as in FigureFramesPage, so it relies on
                // packageDirectory ending in a separator.
                writeFrame(packageDirectory + "doc-files" +
                           "/" + imageFileName, "imageFrame", true);
                writeFrame("overview-summary.html", "classFrame", true);
            writeFramesetEnd();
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


    public String imageFileName;
    public String packageDirectory;
}
