/*
 * Lists diagrams in the all-classes frame with links that also run a doClick script, which
 * writeExtraHeader defines in the page head. The base writePageHeader calls writeListStart once
 * per diagram type inside its single diagram list. This override writes only the items, with no
 * per-type header and no inner list, so all types run together in that one list.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * All-classes frame whose diagram links also call a doClick script.
 */
public class AllDiagramsFrame
    extends AbstractAllClassesFrame
{
    // +---------------+-----------------------------------------------
    // | Constructor   |
    // +---------------+

    /**
     * Creates a new instance.
     */
    public AllDiagramsFrame(WriterContext context)
    {
        super(context);
    }

    // +------------------------+--------------------------------------
    // | Template method overrides |
    // +------------------------+

    public void writeListStart(Vector diagrams, String label)
    {
        // for each passed diagram ...
        for (Enumeration e = diagrams.elements(); e.hasMoreElements();)
        {
            // fill element with list cell content
            RwiDiagram diagram = (RwiDiagram)e.nextElement();

            String link = linkBuilder.getElementTitle(diagram);
            String diagramName = linkBuilder.getElementPath(diagram);

            StringBuffer doClickScript = new StringBuffer("doClick");
            doClickScript.append("('");

            // The script path replaces the diagram's path inside its title link with doc-files/
            // followed by that path, and is then made relative to this page.
            String docPath =
                TextUtil.replace(link, diagramName,
                    "doc-files" + "/" + diagramName);
            doClickScript.append(TextUtil.relativePath(docPath, getPath()));

            doClickScript.append("')");

            writer.writeStartMarker("AllClassesFrame_List_Item");

            writer.write(linkBuilder.onClickHref(link, getPath(),
                "classFrame", TextUtil.quote(doClickScript.toString())));

            writer.write(TextUtil.escape(
                ((RwiPropertyMap)diagram).getProperty("$name")));

            writer.write(linkBuilder.getIndexName());

            writer.writeEndMarker("AllClassesFrame_List_Item");
        }
    }

    public void writeExtraHeader()
    {
        writer.newLine();

        // The doClick definition goes into the header so that it is on the page ahead of the list
        // items that call it.
        writeScriptStart("JavaScript");
        writeDoClickScript();
        writeScriptEnd();
    }
}
