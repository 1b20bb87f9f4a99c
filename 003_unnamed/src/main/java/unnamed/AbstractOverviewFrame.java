package unnamed;

/**
 * <P>
 * A superclass for any page that is intended to be used like the
 * overview-frame.html that lists the 'All Classes' and 'All Diagrams'
 * links and a simple listing of the packages that this project holds.
 *
 */
abstract public class AbstractOverviewFrame extends HtmlPageWriter
{
    public AbstractOverviewFrame(WriterContext rwiLink)
    {
        super(rwiLink);
        setPath("overview-frame.html");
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
     * Overwritten to write the page's navigation elements.
     */
    public void writePageHeader()
    {
        super.writePageHeader();

        // Write the title of the page
        String title = options.getTitle();
        // An empty or null title writes no header, since
        // DocOptions leaves title null until a non-empty value is set.
        if (title != null && title.length() > 0) {
            writer.writeBlock("OverviewFrame_Header", title);
        }

        // List of links for the overview-frame page
        writer.writeStartMarker("OverviewFrame_List");
            // The "All Diagrams" entry and its two line breaks appear only outside javadoc mode.
            if (!configFlags.isEnabled()) {
                writer.writeStartMarker("OverviewFrame_List_Items");
                    // Both entries point at the same allclasses-frame.html in packageFrame and
                    // differ only by anchor: allDiagrams here and allClasses below.
                    writer.write(linkBuilder.targetedHref(
                        "allclasses-frame.html", "allDiagrams", "packageFrame"));
                    writer.write("All Diagrams");
                    writer.write(linkBuilder.getIndexName());
                writer.writeEndMarker("OverviewFrame_List_Items");
                writer.writeLineBreak();
                writer.writeLineBreak();
            }
            writer.writeStartMarker("OverviewFrame_List_Items");
                writer.write(linkBuilder.targetedHref(
                    "allclasses-frame.html", "allClasses", "packageFrame"));
                writer.write("All Classes");
                writer.write(linkBuilder.getIndexName());
            writer.writeEndMarker("OverviewFrame_List_Items");
            writer.writeBlock("OverviewFrame_ListHeader", "Packages");
            // List of items on the page
            writer.writeStartMarker("OverviewFrame_List_Items");
                writeItems();
            writer.writeEndMarker("OverviewFrame_List_Items");
        writer.writeEndMarker("OverviewFrame_List");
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
     * page. The above method will write the proper header material
     * and then lets this method actually write the items.
     *<P>
     * <b> This method must be overwritten to function correctly </b>
     */
    abstract public void writeItems();

    /**
     * Overwritten to return without having written anything.
     */
    public void writeTopNavBar()
    {
    }
}
