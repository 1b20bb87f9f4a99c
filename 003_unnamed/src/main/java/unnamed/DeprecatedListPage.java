/*
 * Writes deprecated-list.html. writePageHeader asks the tagged writer for the element lists of
 * five kinds, in this order: class, interface, field, method and constructor. It writes each
 * non-empty list as a section through writeDeprecatedSection. Classes are sorted with the
 * node-name comparator and the other kinds with the element-name comparator. Each entry links to
 * its element, shows its name and renders its raw documentation with inline links resolved.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Page for the list of deprecated elements in a project.
 */
public class DeprecatedListPage
    extends HtmlPageWriter
{
    // +---------------+-----------------------------------------------
    // | Constructors  |
    // +---------------+

    /**
     * Creates a new instance.
     */
    public DeprecatedListPage(WriterContext context)
    {
        super(context);
        setPath("deprecated-list.html");
    }

    // +--------------------------+------------------------------------
    // | Template method overides |
    // +--------------------------+

    public void writePageHeader()
    {
        super.writePageHeader();

        writer.writeBlock("Deprecated_Header", "Deprecated API");

        Vector deprecated = taggedWriter.elementsOfKind("class");

        // A null or empty list skips the section, heading included.
        if ((deprecated != null) && (! deprecated.isEmpty()))
        {
            Collections.sort(deprecated, RwiUtils.nodeNameComparator);
            writeDeprecatedSection(deprecated.elements(),
                "Deprecated Classes", true);
        }

        deprecated = taggedWriter.elementsOfKind("interface");

        if ((deprecated != null) && (! deprecated.isEmpty()))
        {
            Collections.sort(deprecated, RwiUtils.elementNameComparator);
            writeDeprecatedSection(deprecated.elements(),
                "Deprecated Interfaces", true);
        }

        deprecated = taggedWriter.elementsOfKind("field");

        if ((deprecated != null) && (! deprecated.isEmpty()))
        {
            Collections.sort(deprecated, RwiUtils.elementNameComparator);
            writeDeprecatedSection(deprecated.elements(),
                "Deprecated Fields", false);
        }

        deprecated = taggedWriter.elementsOfKind("method");

        if ((deprecated != null) && (! deprecated.isEmpty()))
        {
            Collections.sort(deprecated, RwiUtils.elementNameComparator);
            writeDeprecatedSection(deprecated.elements(),
                "Deprecated Methods", false);
        }

        deprecated = taggedWriter.elementsOfKind("constr");

        if ((deprecated != null) && (! deprecated.isEmpty()))
        {
            Collections.sort(deprecated, RwiUtils.elementNameComparator);
            writeDeprecatedSection(deprecated.elements(),
                "Deprecated Constructors", false);
        }
    }

    public String getSubtitle()
    {
        return "Deprecated List";
    }

    // +------------------------+--------------------------------------
    // | HtmlPageWriter methods |
    // +------------------------+

    public void writeDeprecatedNavLink()
    {
        // On its own page the deprecated nav cell uses the Cell1Rev markers and shows the label
        // without a link.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");
        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
            messages.getString("JDoc_NavBar_Deprecated"));
        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }

    // +-----------+-------------------------------------------------
    // | Helpers   |
    // +-----------+

    private void writeDeprecatedSection(Enumeration deprecated, String heading, boolean classes)
    {
        writer.writeStartMarker("Deprecated_List");
        writer.writeBlock("Deprecated_List_Header", heading);

        while (deprecated.hasMoreElements())
        {
            RwiElement el = (RwiElement)deprecated.nextElement();
            RwiContainer cls = null;

            String name = ((RwiPropertyMap)el).getProperty("$name");

            // The classes flag is true for the class and interface sections: the entry then shows
            // the full name, and the type itself is the scope for link resolution. For members the
            // simple name is shown, and the containing node is the scope.
            if (classes)
            {
                name = ((RwiPropertyMap)el).getProperty("$fullName");
                cls = (RwiNode)el;
            }
            else
              if (el instanceof RwiMember)
            {
                cls = ((RwiMember)el).getContainingNode();
            }

            cls.getContainingPackage();

            writer.writeStartMarker("Deprecated_List_Item_Row");

            writer.writeStartMarker("Deprecated_List_Item");

            writer.write(linkBuilder.getLinkFor(el, getPath()));

            // Each '#' in the name is written as '.', so a name like Foo#bar appears as Foo.bar.
            writer.writeBlock("Deprecated_List_Item_Name", TextUtil.replace(name,"#","."));

            writer.write(linkBuilder.getIndexName());

            // The description is the element's raw documentation, with inline links resolved
            // relative to this page and looked up in the scope of cls.
            writer.writeBlock("Deprecated_List_Item_Description",
                DocTagRenderer.resolveInlineLinks(RwiUtils.rawDocumentation(el), getPath(),
                                          cls, linkBuilder, taggedWriter));

            writer.writeEndMarker("Deprecated_List_Item");
            writer.writeEndMarker("Deprecated_List_Item_Row");
        }

        writer.writeEndMarker("Deprecated_List");
        // A non-breaking space and a paragraph separate this section from the next.
        writeNbsp();
        writer.writeParagraph();
    }
}
