/*
 * Base for the package-frame.html page of one package. The constructor derives the path from the
 * package's $fullName. writePageHeader first writes a link to package-summary.html, then one list
 * per diagram shape through the subclass's writeList, and last the interface and class lists. Its
 * empty overrides leave out the skip-navigation part, the bottom nav bar and extra content.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.Vector;

public abstract class PackageFrame extends HtmlPageWriter
{
    public RwiPackage pkg;

    public PackageFrame(RwiPackage pkg, WriterContext c)
    {
        super(c);
        this.pkg = pkg;        
        // The package's $fullName and configFlags decide the directory that holds
        // package-frame.html.
        String path = linkBuilder.filePath(((RwiPropertyMap) pkg).getProperty("$fullName"),
            "package-frame.html", configFlags.isSet());
        setPath(path);        
    }

    public void writeSkipNav()
    {
    }

    public void writeBottomNavBar()
    {
    }

    public void writePageHeader()
    {
        super.writePageHeader();

        writer.writeStartMarker("PackageFrame_HrefToSummary");
        writer.write(linkBuilder.formatSummary("package-summary.html",
                                                  "classFrame"));
        writer.write(RwiUtils.packageName(pkg));
        // Close the link                            
        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("PackageFrame_HrefToSummary");

        DiagramIndex pc;

        // This assumes the package has a DiagramIndex doc. A null doc makes the diagrams() call
        // below throw.
        pc = (DiagramIndex) taggedWriter.docOf(pkg);

        // pc.diagrams() yields shape names. Each name selects that shape's nodes and the message
        // key shape + ".list"; for example, a shape "sequence" looks up "sequence.list".
        for (Enumeration e = pc.diagrams().elements(); e.hasMoreElements();) {
            String shape = (String) e.nextElement();
            Vector diagrams = pc.nodesOfShape(shape);
            writeList(messages.getString((new StringBuffer(String.valueOf(shape))).append(".list").toString()),
                      diagrams.elements());
        }

        // Interfaces come from shapeTypes() and classes from nodes(). writeClassList skips either
        // list when it is empty.
        writeClassList("Interfaces", pc.shapeTypes().elements());
        writeClassList("Classes", pc.nodes().elements());
    }

    public String getSubtitle()
    {
    	String subtitle = null;
    	String pkgName = RwiUtils.packageName(pkg);
    	// For example, a "Package" message of "Package" and package a.b give "Package a.b".
    	subtitle = new StringBuffer(String.valueOf(messages.getString("Package"))).append(" ").append(pkgName).toString();
    	return subtitle;
    }

    public void writeClassList(String header, Enumeration e)
    {
        if (!e.hasMoreElements()) {
            return;
        }

        writer.writeStartMarker("PackageFrame_List");
        writer.writeBlock("PackageFrame_List_Header", header);

        writer.writeStartMarker("PackageFrame_List_Items");

        while (e.hasMoreElements()) {
            RwiNode node = (RwiNode) e.nextElement();
            String path = linkBuilder.getElementPath(node);

            // Start the link
            writer.writeStartMarker("PackageFrame_List_Item");
            writer.write(linkBuilder.formatSummary(path,
                                                      "classFrame"));
            // Interface nodes are wrapped in Classifier_Interface markers inside the link. The
            // same property test is made before and after the name so the start and end markers
            // pair up.
            if (((RwiPropertyMap) node).hasProperty("interface")) {
               writer.writeStartMarker("Classifier_Interface");
            }
            writer.write(RwiUtils.nodeName(node));
            if (((RwiPropertyMap) node).hasProperty("interface")) {
                writer.writeEndMarker("Classifier_Interface");
            }
            // Close the link                        
            writer.write(linkBuilder.getIndexName());

            writer.writeEndMarker("PackageFrame_List_Item");
        }

        writer.writeEndMarker("PackageFrame_List_Items");
        writer.writeEndMarker("PackageFrame_List");
    }

    /**
     * Renders one group of diagrams; the header arrives already localized.
     */
    public abstract void writeList(String s, Enumeration enumeration);

    public void writeExtraContent()
    {
    }
}
