/*
 * Writes the navigation bar of one class page as marker-delimited blocks for a node, with links to
 * its package summary, package tree, use page and neighbouring classes. The constructor sets the
 * page path from the node's title and fetches the node's documentation entry, which
 * writeNavBarExtra reads to decide which summary and detail links are live. The previous and next
 * links come from the containing package's DiagramIndex, so both need a docOf entry for that
 * package. Link targets that do not exist are written as plain text rather than omitted, keeping
 * the bar's layout fixed.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Vector;

/**
 * Writes the HTML navigation bar and links for a class page.
 *
 */
public class NavBarWriter extends HtmlPageWriter {

    public RwiNode node;
    public MemberReferenceCollection doc;


    public NavBarWriter(RwiNode node, WriterContext context) {
        super(context);
        this.node = node;
        // The path must be set before any link is built, since links are relative to this page.
        setPath(linkBuilder.getElementTitle(node));
        // The cast needs docOf to return a MemberReferenceCollection for this node; any other type
        // throws ClassCastException here.
        doc = (MemberReferenceCollection) taggedWriter.docOf(node);
    }

    /**
     * Gives " | " with non-breaking spaces, so the bar cannot wrap around the bar character.
     */
    public void writeSeparator() {
        writeNbsp();
        writer.write("|");
        writeNbsp();
    }

    public void writeClassNavLink() {
        // The class cell is written as the current page: it is a named block with no anchor,
        // unlike the package and tree cells.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");
        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
                messages.getString("JDoc_NavBar_Class"));
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }

    public void writeNextNavLink() {
        String dest = null;
        // The containing package's entry must be a DiagramIndex; the cast fails otherwise.
        DiagramIndex parentDiagram = (DiagramIndex) taggedWriter.docOf(
                ((RwiContainer) node).getContainingPackage());
        Vector ordered = null;

        RwiElement next = null;
        // Java interfaces step through shapeTypes(), where the generator put them, others (an
        // interface of another language too) through nodes(), so Next stays within one kind.
        if (((RwiPropertyMap) node).hasProperty("$interface") && "java".equals(((RwiPropertyMap) node).getProperty("$language"))) {
            next = (RwiElement) getNextElement(node, parentDiagram.shapeTypes());
        } else {
            next = (RwiElement) getNextElement(node, parentDiagram.nodes());
        }

        // When there is no next element dest stays null, and writeNavLink still gets the label
        // text.
        if (next != null) {
            dest = linkBuilder.getElementTitle(next);
        }
        writeNavLink(dest, messages.getString("JDoc_NavBar_NextClass"));
    }

    public void writePackageNavLink() {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        writer.write(linkBuilder.getAnchor(DocFileNames.packageSummaryPage));
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
                messages.getString("JDoc_NavBar_Package"));
        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    public void writePrevNavLink() {
        String dest = null;

        // The same DiagramIndex lookup as in writeNextNavLink; the containing package must have a
        // DiagramIndex entry or the cast fails.
        DiagramIndex parentDiagram = (DiagramIndex) taggedWriter.docOf(
                ((RwiContainer) node).getContainingPackage());
        Vector ordered = null;

        RwiElement prev = null;
        // The same Java interface test as in writeNextNavLink, so Previous and Next walk the same
        // list.
        if (((RwiPropertyMap) node).hasProperty("$interface") && "java".equals(((RwiPropertyMap) node).getProperty("$language"))) {
            prev = (RwiElement) getPreviousElement(node, parentDiagram.shapeTypes());
        } else {
            prev = (RwiElement) getPreviousElement(node, parentDiagram.nodes());
        }
        if (prev != null) {
            dest = linkBuilder.getElementTitle(prev);
        }
        // This goes through writeNavLinkAlt, not writeNavLink as the next link does.
        writeNavLinkAlt(dest, messages.getString("JDoc_NavBar_PrevClass"));
    }

    public void writeTreeNavLink() {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        writer.write(linkBuilder.getAnchor(DocFileNames.packageTreePage));
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
                messages.getString("JDoc_NavBar_Tree"));
        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    public void writeUseNavLink() {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");
        // The use page lives in the class-use subdirectory under this page's own file name.
        writer.write(linkBuilder.getAnchor(DocFileNames.classUseDir +
                '/' + getFileName()));
        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
                messages.getString("JDoc_NavBar_Use"));
        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    /**
     * The first non-null tag wins; when both are null the text is written with no link. Every call
     * here passes null as ifFalse.
     */
    private void writeOptionalLink(String text, String ifTrue, String ifFalse) {
        if (ifTrue != null) {
            writeLink(text, ifTrue);
        } else if (ifFalse != null) {
            writeLink(text, ifFalse);
        } else {
            writeLink(text, null);
        }
    }

    /**
     * Text is wrapped in a link only when a tag is given; formatLink gets an empty page, so the
     * link targets the tag within the current page.
     */
    private void writeLink(String text, String tag) {
        if (tag != null) writer.write(linkBuilder.formatLink("", tag));
        writer.write(text);
        if (tag != null) writer.write(linkBuilder.getIndexName());
    }

    /**
     * Writes two rows of cells: Summary with Inner, Field, Constr and Method, and Detail with
     * Field, Constr and Method. Each label is linked to its anchor only when the matching list is
     * non-empty. For example, with doc.nodes() empty, doc.members() holding one element and doc
     * not a NodeHolder, only Method is linked, to "method_summary" and "method_detail", and the
     * rest are plain text.
     */
    public void writeNavBarExtra() {
        writer.writeStartMarker("NavBar_Row");

        // Print Summary links
        writer.writeStartMarker("NavBar_Cell3");
        boolean hasFields = false;
        boolean hasMethods = false;
        boolean hasConstructors = false;
        boolean hasInner = false;

        hasFields = !doc.nodes().isEmpty();
        hasMethods = !doc.members().isEmpty();
        // Constructor and inner flags need the NodeHolder lists; any other collection leaves both
        // false, so those labels stay unlinked.
        if (doc instanceof NodeHolder) {
            hasConstructors = !((NodeHolder) doc).getAttributes().isEmpty();
            hasInner = !((NodeHolder) doc).getNodes().isEmpty();
        } else {
            hasConstructors = false;
            hasInner = false;
        }

        writer.write(messages.getString("JDoc_NavBar_Summary"));
        writeNbsp();
        writeOptionalLink(messages.getString("JDoc_NavBar_Inner"), (hasInner) ?
                "inner_summary" : null, null);
        writeSeparator();
        writeOptionalLink(messages.getString("JDoc_NavBar_Field"), (hasFields) ?
                "field_summary" : null, null);
        writeSeparator();
        writeOptionalLink(messages.getString("JDoc_NavBar_Constr"), (hasConstructors) ?
                "constructor_summary" : null, null);
        writeSeparator();
        writeOptionalLink(messages.getString("JDoc_NavBar_Method"), (hasMethods) ?
                "method_summary" : null, null);
        writer.writeEndMarker("NavBar_Cell3");

        // Print Detail links
        writer.writeStartMarker("NavBar_Cell3");
        writer.write(messages.getString("JDoc_NavBar_Detail"));
        writeNbsp();
        // Inner classes have no detail link; the detail row only covers fields, constructors and
        // methods.
        writeLink(messages.getString("JDoc_NavBar_Field"), (hasFields) ?
                "field_detail" : null);
        writeSeparator();
        writeLink(messages.getString("JDoc_NavBar_Constr"), (hasConstructors) ?
                "constructor_detail" : null);
        writeSeparator();
        writeLink(messages.getString("JDoc_NavBar_Method"), (hasMethods) ?
                "method_detail" : null);
        writer.writeEndMarker("NavBar_Cell3");

        writer.writeEndMarker("NavBar_Row");
    }
}
