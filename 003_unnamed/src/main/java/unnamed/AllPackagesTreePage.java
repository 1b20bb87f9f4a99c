/*
 * Writes overview-tree.html, the hierarchy page for all packages. It shows a comma-separated row
 * of links to each package's own tree page, then a rule, then the class and interface hierarchies
 * drawn by the inherited writeHierarchy. The trees and root sets come in through the constructor
 * and are stored as given; each tree maps a supertype to its direct subtypes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class AllPackagesTreePage
    extends AbstractTreePage
{
    // +----------------+----------------------------------------------
    // | Constructor    |
    // +----------------+

    /**
     * Creates a new instance.
     */
    public AllPackagesTreePage(Vector packages, HashMap classTree, HashSet classRoots,
        HashMap interfaceTree, HashSet interfaceRoots, WriterContext context)
    {
        super(context);
        this.packages = packages;
        setPath("overview-tree.html");
        this.classTree = classTree;
        this.interfaceTree = interfaceTree;
        this.classRoots = classRoots;
        this.interfaceRoots = interfaceRoots;
    }

     // +--------------------------+------------------------------------
     // | Template method overides |
     // +--------------------------+

    public void writePageHeader()
    {
        super.writePageHeader();

        writer.writeBlock("Tree_Header",
            "Hierarchy For All Packages");

        writer.writeStartMarker("Tree_Hierarchies");
        writer.writeBlock("Tree_Hierarchies_Header",
            "Package Hierarchies: ");

        writer.writeStartMarker("Tree_Hierarchies_Items");

        for (Enumeration e = packages.elements(); e.hasMoreElements();)
        {
            RwiPackage p = (RwiPackage)e.nextElement();
            String packageName = ((RwiPropertyMap)p).getProperty("$fullName");
            // Each link points to the package's package-tree.html, in the path form chosen by
            // configFlags.isSet(), made relative to this page.
            String url = linkBuilder.filePath(packageName, "package-tree.html", configFlags.isSet());
            writer.write(linkBuilder.formatHeading(url, getPath()));
            writer.write(RwiUtils.packageName(p));
            writer.write(linkBuilder.getIndexName());

            if (e.hasMoreElements())
            {
                writer.write(", ");
            }
        }

        writer.writeEndMarker("Tree_Hierarchies_Items");
        writer.writeEndMarker("Tree_Hierarchies");
        writer.writeRule();

        // A hierarchy section, header included, is written only when it has at least one root.
        if (! classRoots.isEmpty())
        {
            writer.writeBlock("Tree_Hierarchy_Header",
                "Class Hierarchy");

            writeHierarchy(classTree, classRoots, "class");
        }

        if (! interfaceRoots.isEmpty())
        {
            writer.writeBlock("Tree_Hierarchy_Header",
                "Interface Hierarchy");

            writeHierarchy(interfaceTree, interfaceRoots, "interface");
        }
    }

    public String getSubtitle()
    {
        return "Class Hierarchy";
    }

    /**
     * Packages are linked in the order of this vector, which the caller sets.
     */
    public Vector packages;

    public HashMap classTree;
    public HashSet classRoots;
    public HashMap interfaceTree;
    public HashSet interfaceRoots;

}
