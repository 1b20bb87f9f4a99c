/*
 * Base for the hierarchy pages: draws a type tree given as a map from each supertype to the set of
 * its direct subtypes, plus a set of roots. writeHierarchy sorts the roots by name and hands each
 * to writeHierarchyNode. That method writes one node with its package-qualified link and its
 * interface or extra-supertype list, then recurses into its sorted children, nesting each one in a
 * Tree_Hierarchy_Child marker.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/** Abstract common parent class for tree pages. */
public abstract class AbstractTreePage
    extends HtmlPageWriter
{
    // +---------------+-----------------------------------------------
    // | Constructors  |
    // +---------------+

  /**
   * Creates a new instance.
   */
  public AbstractTreePage(WriterContext context) {
    super(context);
  }


    // +------------------------+--------------------------------------
    // | HtmlPageWriter methods |
    // +------------------------+

    public void writeTreeNavLink()
    {
        // On a tree page its own nav cell uses the Cell1Rev markers and writes only the label,
        // with no link.
        writer.writeStartMarker("NavBar_Cell1_Table_Cell1Rev");

        writer.writeBlock("NavBar_Cell1_Table_Cell1Rev_Name",
            messages.getString("JDoc_NavBar_Tree"));

        writer.writeEndMarker("NavBar_Cell1_Table_Cell1Rev");
    }


    // +--------------+----------------------------------------------------
    // | Tree methods |
    // +--------------+

    public void writeHierarchyNode(RwiNode node, RwiNode parent, HashMap subtypes, String type)
    {
        writer.writeStartMarker("Tree_Hierarchy_Node");
        writer.write(type); // "class" or "interface" as an attribute
        writer.write(" "); // space between attribs
        // A null result means the type is not documented here; then only its qualified name is
        // written, with no link and no supertype details.
        ReferenceCollection cls = taggedWriter.docOf((RwiElement)node);

        if (cls != null)
        {
            String name = RwiUtils.nodeName(node);

            String packageName =
                ((RwiPropertyMap)
                    (((RwiContainer)node).getContainingPackage())).
                getProperty("$fullName");

            writer.write(packageName);

            // Types in the default package have an empty package name, so the dot is skipped and
            // the text starts with the bare name.
            if (packageName.length() > 0)
            {
                writer.write(".");
            }

            // The link points to the type's page, relative to this page's path, and is closed by
            // getIndexName after the name.
            String link = linkBuilder.formatHeading(linkBuilder.getElementTitle(node), getPath());
            writer.write(link);
            writer.writeBlock("Tree_Hierarchy_Node_Name", name);
            writer.write(linkBuilder.getIndexName());

            // interfaces for this type
            if (cls instanceof NodeHolder)
            {
                // For a NodeHolder the references are the interfaces the type implements; they are
                // sorted by type name and written after the link as "(implements A, B)".
                Vector refSet = ((NodeHolder)cls).getReferences();

                if (! refSet.isEmpty())
                {
                    Collections.sort(refSet, RwiUtils.typeNameComparator);
                    writer.write(" (implements ");

                    for (Enumeration e = refSet.elements(); e.hasMoreElements();)
                    {
                        NamedNodeRef nodeRef = (NamedNodeRef)e.nextElement();
                        RwiNode n = nodeRef.getNode();

                        // An interface that has a node and is documented gets a package-qualified
                        // link; otherwise the reference's key text is written as it stands.
                        if ((n != null) &&
                            (taggedWriter.docOf((RwiElement)n) != null))
                        {
                            // print full qualified name
                            // of interfaces in the std doc
                            String pkg =
                                ((RwiPropertyMap)
                                    ((RwiContainer)n).
                                        getContainingPackage()).
                                getProperty("$fullName");
                            writer.write(pkg);
                            writer.write(".");
                            String link2 = linkBuilder.formatHeading(linkBuilder.getElementTitle(n), getPath());
                            writer.write(link2);
                            writer.write(((RwiPropertyMap)n).getProperty("$name"));
                            writer.write(linkBuilder.getIndexName());
                        }
                        else
                              writer.write(nodeRef.getKey());
                        // The comma goes only between entries, so the last one is followed
                        // directly by the closing parenthesis.
                        if (e.hasMoreElements())
                            writer.write(", ");
                    }
                    writer.write(") ");
                }
            }
            else
  	       if (cls instanceof MemberHolder)
            {
                Vector refSet1 = new Vector();
                // For a MemberHolder, each resolved supertype other than the parent this node is
                // drawn under is listed as "also extends". For example, an interface C that
                // extends A and B, drawn under A, gets "(also extends B)". Roots are passed a null
                // parent, so nothing is listed at the top level.
                Vector classes = taggedWriter.superRefsOf(node);

                if (classes != null)
                {
                    for (Enumeration e = classes.elements(); e.hasMoreElements();)
                    {
                        RwiNode c = ((NamedNodeRef)e.nextElement()).getNode();

                        if ((c != null) &&
                            (parent != null) &&
                            (! parent.equals(c)))
                        {
                            refSet1.addElement(c);
                        }
                    }
                }

                if (! refSet1.isEmpty())
                {
                    writer.write(" (also extends ");
                    Collections.sort(refSet1, RwiUtils.nodeNameComparator);

                    for (Enumeration e = refSet1.elements(); e.hasMoreElements();)
                    {
                        RwiNode n = (RwiNode)e.nextElement();
                        ReferenceCollection index = taggedWriter.docOf((RwiElement)n);

                        // Documented supertypes are linked by package and simple name;
                        // undocumented ones are written as plain full names.
                        if (index != null)
                        {
                            String pkg =
                                ((RwiPropertyMap)
                                    ((RwiContainer)n).
                                        getContainingPackage()).
                                getProperty("$fullName");
                            writer.write(pkg);
                            writer.write(".");
                            String link2 = linkBuilder.formatHeading(linkBuilder.getElementTitle(n), getPath());
                            writer.write(link2);
                            writer.write(((RwiPropertyMap)n).getProperty("$name"));
                            writer.write(linkBuilder.getIndexName());
                        }
                        else
                        {
                            writer.write(((RwiPropertyMap)n).getProperty("$fullName"));
                        }
                        if (e.hasMoreElements())
                            writer.write(", ");
                    }
                    writer.write(") ");
                }
            }
        }
        else
            writer.write(RwiUtils.qualifiedName(node));

        writer.writeEndMarker("Tree_Hierarchy_Node");

        // write subclasses in alphabetical order, building links recursively
        if (subtypes.containsKey(node))
        {
            // A type with several supertypes sits in several child sets, so it and its whole
            // subtree are written under each of them.
            HashSet childSet = (HashSet)subtypes.get(node);
            Vector children = new Vector(childSet);

            // sort classes in alphabetical order
            Collections.sort(children, RwiUtils.nodeNameComparator);

            for (Enumeration e = children.elements(); e.hasMoreElements();)
            {
                // Each child gets its own Tree_Hierarchy_Child marker, which nests the output one
                // level deeper per recursion step.
                writer.writeStartMarker("Tree_Hierarchy_Child");
                writeHierarchyNode((RwiNode)e.nextElement(), node, subtypes, type);
                writer.writeEndMarker("Tree_Hierarchy_Child");
            }
        }
    }

    /*
     * @param rootNodes unordered child coll
     * @param subtypes hierarchy map
     */
    public void writeHierarchy(HashMap subtypes, HashSet rootNodes, String type)
    {
        // All roots share one outer Tree_Hierarchy_Child marker; each root is written with a null
        // parent.
        writer.writeStartMarker("Tree_Hierarchy_Child");

        // order children
        Vector roots = new Vector();
        roots.addAll(rootNodes);

        // The roots arrive as an unordered set, so they are copied and sorted by node name to give
        // a stable order.
        Collections.sort(roots, RwiUtils.nodeNameComparator);

        for (Enumeration e = roots.elements(); e.hasMoreElements();)
        {
            writeHierarchyNode((RwiNode)e.nextElement(), null, subtypes, type);
        }

        writer.writeEndMarker("Tree_Hierarchy_Child");
    }

}
