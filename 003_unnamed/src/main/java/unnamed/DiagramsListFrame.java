/*
 * Lists diagrams in the all-classes frame with plain links that open in the classFrame frame. For
 * each diagram type the base writePageHeader passes the sorted diagrams and the type's label. This
 * override writes a header and a complete list for them, nested inside the base's outer diagram
 * list.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * All-classes frame that lists the diagrams of each type with plain links.
 */
public class DiagramsListFrame
    extends AbstractAllClassesFrame
{
    // +---------------+-----------------------------------------------
    // | Constructor   |
    // +---------------+

    /**
     * Creates a new instance.
     */
    public DiagramsListFrame(WriterContext context)
    {
        super(context);
    }

    // +------------------------+--------------------------------------
    // | Template method override |
    // +------------------------+

    public void writeListStart(Vector diagrams, String label)
    {
        writer.writeBlock("AllClassesFrame_Header", label);
        writer.writeStartMarker("AllClassesFrame_List");
        
        // for each passed diagram ...
        for (Enumeration e = diagrams.elements(); e.hasMoreElements();)
        {
            RwiDiagram diagram = (RwiDiagram)e.nextElement();
        
            writer.writeStartMarker("AllClassesFrame_List_Item");
            // Platform file separators in the title path become '/'; on Windows, for example,
            // p\d.html becomes p/d.html, so the link works as a URL.
            writer.write(linkBuilder.formatSummary(
                TextUtil.replace(linkBuilder.getElementTitle(diagram), File.separator, "/"), 
                "classFrame"));
            writer.write(((RwiPropertyMap)diagram).getProperty("$name"));
            writer.write(linkBuilder.getIndexName());            
            writer.writeEndMarker("AllClassesFrame_List_Item");
        }
        
        writer.writeEndMarker("AllClassesFrame_List");    	
    }
}
