package unnamed;

/**
 * Represents the overview-frame.html page that shows the project
 * as a navigation tree applet.
 *
 */
abstract public class AbstractAppletOverviewPage extends HtmlPageWriter
{
    // constructors
    public AbstractAppletOverviewPage(WriterContext rwiLink)
    {
        super(rwiLink);
        setPath("overview-frame.html");
    }

    /**
     * Overwritten to output margin parameters into the body.  This causes
     * the applet to fill the frame completely.
     */
    public void writeBodyStart()
    {
        // The zero margins let the applet fill the frame. No BODY close is written here, and the
        // parent's writeBodyClose is not overridden.
        writer.write("<BODY TOPMARGIN=0 LEFTMARGIN=0 RIGHTMARGIN=0 BOTTOMMARGIN=0 MARGINHEIGHT=0 MARGINWIDTH=0>");
    }

    /**
     * Overwritten to write nothing.
     */
    public void writeSkipNav()
    {
    }

    /**
     * Overwritten to write nothing.
     */
    public void writeBottomNavBar()
    {
    }

    /**
     * This is overwritten to write out an applet in order to display
     * a navigatable tree representing the project.
     */
    public void writePageHeader()
    {
        // The applet's width and height of 100% rely on the zero-margin body written by
        // writeBodyStart.
        super.writePageHeader();

        // write an applet in order to view the project tree

        // applet start
        writer.write("<APPLET ARCHIVE=navigation.jar CODE=navigation.Navigation.class NAME=");
        // Page scripts refer to the applet by the name navigApplet. MAYSCRIPT allows the applet to
        // call JavaScript.
        writer.write("navigApplet");
        writer.write(" HEIGHT=100% WIDTH=100% MAYSCRIPT>");

        // write the individual items in the applet
        writeItems();

        // write the closing applet tag
        writer.write("</APPLET>");
    }

    /**
     * Overwritten to return 'Overview' as this is the subtitle.
     */
    public String getSubtitle()
    {
        return "Overview";
    }

    /**
     * This must be overwritten to actually write the items for the
     * page. The parent class will write the proper header and footer
     * material and then lets this method actually write the items.
     *<P>
     * In our case, we will write various 'PARAM' entries.
     *<P>
     * <b> This method must be overwritten to function correctly </b>
     */
    abstract public void writeItems();

    /**
     * Overwritten to write nothing.
     */
    public void writeTopNavBar()
    {
    }
}
