/*
 * A package frame variant whose diagram lists are plain links into classFrame, with no script. It
 * supplies PackageFrame's abstract writeList and leaves the rest of the page to that base class.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class PackageDiagramListFrame extends PackageFrame
{
    public PackageDiagramListFrame(RwiPackage pkg, WriterContext context)
    {
        super(pkg, context);
    }

    public void writeList(String header, Enumeration e)
    {
        // An empty group writes nothing, not even its header.
        if (!e.hasMoreElements()) {
            return;
        }

        writer.writeStartMarker("PackageFrame_List");
        writer.writeBlock("PackageFrame_List_Header", header);

        writer.writeStartMarker("PackageFrame_List_Items");

        while (e.hasMoreElements()) {
            RwiDiagram nodepkg = (RwiDiagram) e.nextElement();
            String href = linkBuilder.getElementPath(nodepkg);

            // Start the link
            writer.writeStartMarker("PackageFrame_List_Item");
            // Unlike PackageDiagramFrame, the element path is used as-is, with no doc-files/
            // prefix, and the name is escaped through writeEscaped.
            writer.write(linkBuilder.formatSummary(href,
                                                      "classFrame"));
            writer.writeEscaped(((RwiPropertyMap) nodepkg).getProperty("$name"));
            // Close the link                        
            writer.write(linkBuilder.getIndexName());

            writer.writeEndMarker("PackageFrame_List_Item");
        }

        writer.writeEndMarker("PackageFrame_List_Items");
        writer.writeEndMarker("PackageFrame_List");
    }
}
