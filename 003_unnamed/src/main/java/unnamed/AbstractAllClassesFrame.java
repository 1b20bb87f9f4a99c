package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Generates the allclasses-frame html file. It is aimed at navigation
 * through all classes in a JavaDoc project.
 */
public abstract class AbstractAllClassesFrame
    extends HtmlPageWriter
{
    // +---------------+-----------------------------------------------
    // | Constructor   |
    // +---------------+

    /**
     * Creates a new instance.
     */
    public AbstractAllClassesFrame(WriterContext context)
    {
        super(context);
        setPath("allclasses-frame.html");
    }

    // +------------------------+--------------------------------------
    // | Template method overrides |
    // +------------------------+

    public void writePageHeader()
    {
        super.writePageHeader();

        Vector classes = new Vector();
        // Maps each diagram type key to the nodes of that type from every package. The first
        // Vector returned by nodesOfShape is stored as is and then extended in place.
        HashMap classDiagMapping = new HashMap();

        // collect all classes and diagrams of all packages
        for (Enumeration e = taggedWriter.sortedPackages().elements();
            e.hasMoreElements();)
        {
            RwiPackage pkg = (RwiPackage)e.nextElement();

            DiagramIndex index =
                (DiagramIndex)taggedWriter.docOf(pkg);

            if (index != null)
            {
                for (Enumeration e2 = index.diagrams().elements();
                    e2.hasMoreElements();)
                {
                    String key = (String)e2.nextElement();
                    Vector diagramNodes = index.nodesOfShape(key);

                    if (classDiagMapping.containsKey(key))
                    {
                        ((Vector)classDiagMapping.get(key)).addAll(diagramNodes);
                    }
                    else
                    {
                        classDiagMapping.put(key, diagramNodes);
                    }
                }

                // classes ...
                classes.addAll(index.nodes());
                // ... and interfaces
                classes.addAll(index.shapeTypes());
            }
        }

        // class diagrams (if any)
        if (! classDiagMapping.isEmpty())
        {
            // anchor for the diagram list
            writer.write(linkBuilder.getClassLink("allDiagrams"));
            writer.write(linkBuilder.getOutputName());

            writer.writeBlock("AllClassesFrame_Header", "All Diagrams");

            // write all diagrams ...
            writer.writeStartMarker("AllClassesFrame_List");

            // sort class diagrams by type
            Vector keys = new Vector(classDiagMapping.keySet());
            // Keys are sorted as Strings, which gives the order of the diagram type sections.
            Collections.sort(keys);

            // for each type ...
            for (Enumeration e = keys.elements(); e.hasMoreElements();)
            {
                String key = (String)e.nextElement();

                Vector diagramList = (Vector)classDiagMapping.get(key);

                // sort list of class diagrams
                Collections.sort(diagramList, RwiUtils.elementNameComparator);

                // The label comes from the message key "<type>.list". Subclasses decide whether
                // the items get written; the list opened above is closed after all types.
                writeListStart(diagramList,
                    messages.getString(key + ".list"));
            }
            // .. all diagrams complete
            writer.writeEndMarker("AllClassesFrame_List");
        }

        // write all classes

        // anchor for the class list
        writer.write(linkBuilder.getClassLink("allClasses"));
        writer.write(linkBuilder.getOutputName());

        writer.writeBlock("AllClassesFrame_Header", "All Classes");

        writer.writeStartMarker("AllClassesFrame_List");

        // sort classes and interfaces by name
        Collections.sort(classes, RwiUtils.nodeNameComparator);

        // write classes and interfaces
        for (Enumeration e = classes.elements(); e.hasMoreElements();)
        {
            RwiNode clazz = (RwiNode)e.nextElement();
            writer.writeStartMarker("AllClassesFrame_List_Item");

            writer.write(linkBuilder.formatSummary(
                TextUtil.replace(linkBuilder.getElementTitle(clazz), File.separator, "/"), 
                "classFrame"));

            // Only interfaces get wrapped in the interface style tag; the check runs twice so the
            // tags stay paired.
            if (((RwiPropertyMap)clazz).hasProperty("$interface"))
            {
                writer.writeStartMarker("Classifier_Interface"); // style for interface elements
            }

            writer.write(RwiUtils.nodeName(clazz));

            if (((RwiPropertyMap)clazz).hasProperty("$interface"))
            {
                writer.writeEndMarker("Classifier_Interface"); // style for interface elements
            }
            writer.write(linkBuilder.getIndexName());

            writer.writeEndMarker("AllClassesFrame_List_Item");
        }

        writer.writeEndMarker("AllClassesFrame_List");
    }

    public String getSubtitle()
    {
        return "All Classes";
    }

    /**
     * Frame pages have no navigation bars or skip links.
     */
    public void writeSkipNav()
    {
        // do nothing
    }

    public void writeTopNavBar()
    {
        // do nothing
    }

    public void writeBottomNavBar()
    {
        // do nothing
    }

    // +-----------+-------------------------------------------------
    // | Helpers   |
    // +-----------+

    public void writeListStart(Vector diagrams, String label)
    {
        // header and list start only; subclasses write the items
        writer.writeBlock("AllClassesFrame_Header", label);

        writer.writeStartMarker("AllClassesFrame_List");
    }
}
