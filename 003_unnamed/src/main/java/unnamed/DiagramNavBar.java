/*
 * Writes the navigation bar for one diagram's page. The constructor sets the output path from the
 * diagram's element title. Each nav method writes one cell. The previous and next cells find the
 * diagram's neighbours in the sorted nodes of the containing package's DiagramIndex, so both need
 * that doc to exist.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

public class DiagramNavBar extends HtmlPageWriter
{
    public RwiDiagram diagram;

    public DiagramNavBar(RwiDiagram diagram, WriterContext c)
    {
        super(c);
        // The path comes from the parameter, so it does not depend on the field assignment that
        // follows.
        String subfile = linkBuilder.getElementTitle(diagram);
        setPath(subfile);
        this.diagram = diagram;
    }

    public void writeNextNavLink()
    {
        // Stays null when no following element is found, and writeNavLink then receives null as
        // its target.
        String nextDiagram = null;
        DiagramIndex pc;
        RwiContainer cont = diagram;
        // This assumes the containing package has a DiagramIndex doc. A null doc makes the
        // sortedNodes() call below throw.
        pc = (DiagramIndex) taggedWriter.docOf(cont.getContainingPackage());
        // Both this method and writePrevNavLink search the same pc.sortedNodes() list, so the
        // previous and next links agree on the order of diagrams.
        RwiElement nextElem = (RwiElement) getNextElement(diagram,
            pc.sortedNodes());
        if (nextElem != null) {
            nextDiagram = linkBuilder.getElementTitle(nextElem);
        }
        writeNavLink(nextDiagram, messages.getString("JDoc_NavBar_NextDiagram"));
    }

    public void writePackageNavLink()
    {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");

        // Unlike writeTreeNavLink, this cell is wrapped in an anchor to package-summary.html.
        // getIndexName() is written after the label to close that link.
        String anchor = linkBuilder.getAnchor("package-summary.html");

        // link to package summary page
        writer.write(anchor);
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
            messages.getString("JDoc_NavBar_Package"));
        writer.write(linkBuilder.getIndexName());

        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    public void writePrevNavLink()
    {
        String prevDiagram = null;
        DiagramIndex pc;
        RwiContainer cont = diagram;
        // This is the same lookup as writeNextNavLink and has the same need for a DiagramIndex doc
        // on the containing package.
        pc = (DiagramIndex) taggedWriter.docOf(cont.getContainingPackage());
        RwiElement prevElem = (RwiElement) getPreviousElement(diagram,
            pc.sortedNodes());
        if (prevElem != null) {
            prevDiagram = linkBuilder.getElementTitle(prevElem);
        }
        // The previous link goes through writeNavLinkAlt, while the next link uses writeNavLink.
        writeNavLinkAlt(prevDiagram,
            messages.getString("JDoc_NavBar_PrevDiagram"));
    }

    public void writeTreeNavLink()
    {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        // Plain text with no anchor, using the name block without the _Available suffix that the
        // linked cells use.
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name",
            messages.getString("JDoc_NavBar_Tree"));
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }
}
