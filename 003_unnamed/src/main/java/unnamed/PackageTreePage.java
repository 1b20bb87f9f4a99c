/*
 * Writes one package's package-tree.html. writePageHeader first builds the class hierarchy:
 * collectHierarchy walks upward from each class of the package and fills this page's subtypes map
 * and rootNodes set. The class hierarchy is written from them, then both are cleared and the same
 * is done for the interfaces. Each edge and root is also added to the tree and root collections
 * given to the constructor, so after this page is written they hold this package's part. Next and
 * previous nav links step through the sorted package list.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/** Class and interface hierarchy page of a single package. */
public class PackageTreePage
    extends AbstractTreePage
{
    // +---------------+-----------------------------------------------
    // | Constructors  |
    // +---------------+

    /**
     * Creates a new instance.
     *
     * @param p a package
     */
    public PackageTreePage(RwiPackage p,
        HashMap classTree, HashSet classRoots,
        HashMap interfaceTree, HashSet interfaceRoots, WriterContext context)
    {
        super(context);
        this.rwiPackage = p;
        packageName = ((RwiPropertyMap)p).getProperty("$fullName");
        // The page path is the package's package-tree.html, in the form chosen by
        // configFlags.isSet().
        setPath(linkBuilder.filePath(packageName, "package-tree.html", configFlags.isSet()));
        this.classTree = classTree;
        this.interfaceTree = interfaceTree;
        this.classRoots = classRoots;
        this.interfaceRoots = interfaceRoots;
    }

    // +---------------+-----------------------------------------------
    // | Helpers       |
    // +---------------+

    private void collectHierarchy(Enumeration classes, HashMap tree, HashSet roots)
    {
        // Edges and roots accumulate across all the given types, so a supertype shared by several
        // of them collects all of them in one child set.
        while (classes.hasMoreElements()) {
            collectHierarchy((RwiNode)classes.nextElement(), tree, roots);
        }
    }

    /**
     * Records type under each resolved supertype in both subtypes (this page) and tree (shared),
     * then recurses upward. A type with no references at all, or whose references all lack a
     * node, becomes a root.
     */
    private void collectHierarchy(RwiNode type, HashMap tree, HashSet roots)
    {
        // This expects a list from superRefsOf, not null, since isEmpty is called on it directly.
        Vector refs = taggedWriter.superRefsOf(type);

        if (! refs.isEmpty()) {
            boolean resolved = false;
            for (Enumeration e = refs.elements(); e.hasMoreElements();) {
                NamedNodeRef ref = (NamedNodeRef)e.nextElement();
                if (ref.getNode() != null)
                {
                    resolved = true;
                    RwiNode superClass = ref.getNode();
                    // This edge goes into this page's own subtypes map, which writeHierarchy draws
                    // from.
                    if (! subtypes.containsKey(superClass) ) {
                        HashSet s = new HashSet();
                        s.add(type);
                        subtypes.put(superClass, s);
                    } else {
                        ((HashSet)subtypes.get(superClass)).add(type);
                    }
                    // The same edge goes into the tree passed in, which keeps it after this page
                    // is done.
                    if (! tree.containsKey(superClass)) {
                        HashSet s = new HashSet();
                        s.add(type);
                        tree.put(superClass, s);
                    } else {
                        ((HashSet)tree.get(superClass)).add(type);
                    }
                    // Recursing upward also pulls supertypes from outside the package into the
                    // tree. Example: A extends B, B extends C, and C has no references. A maps B
                    // to {A}, B maps C to {B}, and C becomes the root, so the page draws C, then
                    // B, then A.
                    collectHierarchy(superClass, tree, roots);
                }
            }
            if (! resolved) {
                // The root is added to both this page's set and the set passed in.
                rootNodes.add(type);
                roots.add(type);
            }
        } else {
            rootNodes.add(type);
            roots.add(type);
        }
    }

    // +--------------------------+------------------------------------
    // | Template method overides |
    // +--------------------------+

    public void writePageHeader()
    {
        super.writePageHeader();

        String pkgName = RwiUtils.packageName(rwiPackage);

        writer.writeBlock("Tree_Header",
            "Hierarchy For Package " + pkgName);

        writer.writeStartMarker("Tree_Hierarchies");

        writer.writeBlock("Tree_Hierarchies_Header",
            "Package Hierarchies: ");

        writer.writeStartMarker("Tree_Hierarchies_Items");

        writer.write(linkBuilder.formatHeading("overview-tree.html", getPath()));
        writer.write("All Packages");
        writer.write(linkBuilder.getIndexName());
        writer.writeEndMarker("Tree_Hierarchies_Items");
        writer.writeEndMarker("Tree_Hierarchies");
        writer.writeRule();

        // Assumes the package always has a DiagramIndex entry; a missing entry throws
        // on the next line.
        DiagramIndex index =
            (DiagramIndex)taggedWriter.docOf(rwiPackage);

        // nodes() gives the package's classes; the interfaces come from shapeTypes() below.
        Vector v = index.nodes();

        if (! v.isEmpty()) {
            collectHierarchy(v.elements(), classTree, classRoots);

            writer.writeBlock("Tree_Hierarchy_Header",
                "Class Hierarchy");

            writeHierarchy(subtypes, rootNodes, "class");
        }

        v = index.shapeTypes();

        if (! v.isEmpty()) {
            // These are cleared so that class edges and roots do not show up in the interface
            // hierarchy; the tree and root sets passed in are not cleared.
            subtypes.clear();
            rootNodes.clear();

            collectHierarchy(v.elements(), interfaceTree, interfaceRoots);

            writer.writeBlock("Tree_Hierarchy_Header",
                "Interface Hierarchy");

            writeHierarchy(subtypes, rootNodes, "interface");
        }
    }

    public String getSubtitle()
    {
        return packageName + " Class Hierarchy";
    }

    // +------------------------+--------------------------------------
    // | HtmlPageWriter methods |
    // +------------------------+

    /** write Next link to the tree page of the next package */
    public void writeNextNavLink() {
        // For the last package there is no next one, and writeNavLink receives a null link.
        String link = null;
        RwiPackage next =
            (RwiPackage)getNextElement(rwiPackage, taggedWriter.sortedPackages());

        if (next != null) {
            link = linkBuilder.filePath(((RwiPropertyMap)next).getProperty("$fullName"),
                                    "package-tree.html", configFlags.isSet());
        }

        writeNavLink(link, messages.getString("JDoc_NavBar_Next"));
    }

    public void writePackageNavLink()
    {
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1");

        // The package cell links to this package's package-summary.html, relative to this page.
        String url = linkBuilder.filePath(packageName, "package-summary.html", configFlags.isSet());
        writer.write(linkBuilder.formatHeading(url, getPath()));

        writer.writeBlock("NavBar_Cell1_Table_Cell1_Name_Available",
            messages.getString("JDoc_NavBar_Package"));

        writer.write(linkBuilder.getIndexName());

        writer.writeEndMarker("NavBar_Cell1_Table_Cell1");
    }

    /** write Previous link to the tree page of the previous package */
    public void writePrevNavLink() {
        String link = null;
        RwiPackage prev =
            (RwiPackage)getPreviousElement(rwiPackage, taggedWriter.sortedPackages());

        if (prev != null) {
            link = linkBuilder.filePath(((RwiPropertyMap)prev).getProperty("$fullName"),
                                    "package-tree.html", configFlags.isSet());
        }

        // The previous link goes through writeNavLinkAlt, while the next link uses writeNavLink.
        writeNavLinkAlt(link, messages.getString("JDoc_NavBar_Prev"));
    }

    // +------------+------------------------------------------------
    // | Fields     |
    // +------------+

    public RwiPackage rwiPackage;

    /**
     * The full package name, used for the page path and the subtitle.
     */
    public String packageName;

    /** Maps each supertype to its direct subtypes. */
    public HashMap subtypes = new HashMap(); // Map(RwiNode, Set(RwiNode))

    /**
     * Types with no resolved supertype, found while collecting for this page; the set is rebuilt
     * for each hierarchy.
     */
    public HashSet rootNodes = new HashSet(); // Set(RwiNode)

    /**
     * These collections come from the constructor and are stored as given; collectHierarchy adds
     * to them.
     */
    public HashMap classTree;
    public HashSet classRoots;
    public HashMap interfaceTree;
    public HashSet interfaceRoots;
}
