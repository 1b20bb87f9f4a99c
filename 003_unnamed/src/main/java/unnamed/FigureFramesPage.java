package unnamed;

/**
 * Represents a frames-based HTML index page that is to be displayed
 * within a JavaDoc-like frames framework for viewing an image.
 *
 */
public class FigureFramesPage extends HtmlPageWriter
{
    // constructors
    public FigureFramesPage(WriterContext link,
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
        // Frames replace the body here, since writeBodyStart and writeBodyClose are overridden to
        // write nothing.
        super.writePageHeader();
        
        writer.newLine();
        //Write the script to detect an applet start
        writeScriptStart("JavaScript");
        writer.newLine();
        // The script declares a page-level flag for the applet start, and it is written before the
        // frameset so it exists when the frames load.
        writer.write("var isAppletFirstTime = true;");
        writer.newLine();
        writeScriptEnd();

        writeFramesetRows("50");
        
            // packageDirectory comes from TextUtil.toUrlPath, and the code appends "doc-files"
            // straight after it with no separator. The image link therefore depends on that value
            // ending in a separator.
            writeFrame(packageDirectory + "doc-files" +
                       "/" + imageFileName, "imageFrame", true);
            writeFramesetCols("30");
                // Unlike the other frames, this one is passed false for its third argument.
                writeFrame("overview-frame.html", "packageListFrame", false);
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
