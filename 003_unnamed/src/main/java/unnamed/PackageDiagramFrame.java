/*
 * A package frame variant that lists a package's diagrams as links which also call a doClick
 * script. writeExtraHeader places the script block from writeDoClickScript in the page header.
 * writeList, called by PackageFrame.writePageHeader once per diagram shape, writes each entry with
 * a classFrame target and a doClick('doc-files/<path>') call.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Enumeration;

public class PackageDiagramFrame extends PackageFrame
{
    public PackageDiagramFrame(RwiPackage pkg, WriterContext context)
    {
        super(pkg, context);
    }

    public void writeList(String header, Enumeration e)
    {
        // An empty shape group writes nothing, not even its header.
        if (!e.hasMoreElements()) {
            return;
        }

        writer.writeStartMarker("PackageFrame_List");
        writer.writeBlock("PackageFrame_List_Header", header);

        writer.writeStartMarker("PackageFrame_List_Items");

        while (e.hasMoreElements()) {
            RwiDiagram diagram = (RwiDiagram) e.nextElement();
            String path = linkBuilder.getElementPath(diagram);

            StringBuffer functionCallBuffer = new StringBuffer();
            functionCallBuffer.append("doClick");
            functionCallBuffer.append("('");
            functionCallBuffer.append("doc-files");
            functionCallBuffer.append("/");
            // Path separators become '/' so the script argument is a URL path on any platform. For
            // example, pkg\Main.html on Windows gives doClick('doc-files/pkg/Main.html').
            functionCallBuffer.append(TextUtil.replace(path,
                                                             File.separator,
                                                             "/"));
            functionCallBuffer.append("')");

            // Start the link
            writer.writeStartMarker("PackageFrame_List_Item");
            // The link itself uses the raw path; only the script argument gets the doc-files/
            // prefix.
            writer.write(linkBuilder.onClickHref(path,
                                                      null,
                                                      "classFrame",
                                                      functionCallBuffer.toString()));

            // The cast assumes each diagram is also an RwiPropertyMap; the $name label is escaped
            // through TextUtil.
            writer.write(TextUtil.escape(((RwiPropertyMap) diagram).getProperty("$name")));

            // Close the link            
            writer.write(linkBuilder.getIndexName());
            writer.writeEndMarker("PackageFrame_List_Item");
        }

        writer.writeEndMarker("PackageFrame_List_Items");
        writer.writeEndMarker("PackageFrame_List");
    }

    public void writeExtraHeader()
    {
        writer.newLine();
        writeScriptStart("JavaScript");
        writeDoClickScript();
        writeScriptEnd();
    }
}
