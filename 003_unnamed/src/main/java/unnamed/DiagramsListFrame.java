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
    public DiagramsListFrame(PageContext context)
    {
        super(context);
    }

    // +------------------------+--------------------------------------
    // | Template method override |
    // +------------------------+

    public void writeListStart(Vector diagrams, String label)
    {
        // Opens and closes its own list, and ignores the list that AbstractAllClassesFrame opened
        // around all diagram types.
        writer.tagWithText("AllClassesFrame_Header", label);
        writer.startTag("AllClassesFrame_List");
        
        // for each passed diagram ...
        for (Enumeration e = diagrams.elements(); e.hasMoreElements();)
        {
            RwiDiagram diagram = (RwiDiagram)e.nextElement();
        
            writer.startTag("AllClassesFrame_List_Item");
            writer.text(linkBuilder.startTargetLink(
                TextUtil.replace(linkBuilder.getFileName(diagram), File.separator, "/"), 
                "classFrame"));
            // The diagram name is written raw, without the escaping that AllDiagramsFrame applies.
            writer.rawText(((RwiPropertyMap)diagram).getProperty("$name"));
            writer.text(linkBuilder.endLink());            
            writer.endTag("AllClassesFrame_List_Item");
        }
        
        writer.endTag("AllClassesFrame_List");    	
    }
}
