/*
 * Writes model-tree/model.tree, a text file of node records of the form "nodeN > NAME = ..., IMG =
 * ..., REF = ..., CHILDS = a:b;". writePageHeader walks the supplied elements, and writeNode
 * recurses into documented listings. Node ids come from the shared nodeCounter, so they are unique
 * across the whole tree. Each record is written only after its children's records, and a final
 * ROOT record names the top-level ids. Icon URLs met along the way are appended to the caller's
 * imageUrls vector.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class ModelTreeBuilder
         implements PageWriter
                  , DocFileNames
{
    /**
     * Label of the closing record, which lists the top-level node ids.
     */
    public static final String ROOT_LABEL = "ROOT";

    public HtmlWriter writer;
    public HtmlLinkFormatter linker;
    public DocModel elementResolver;
    /**
     * writePageHeader consumes this enumeration, so a second call finds no elements left.
     */
    public Enumeration elements;

    public IdeResourceManager resourceManager;
    /**
     * Supplied by the caller. writeNode adds each non-null icon URL to it, with no check for
     * duplicates.
     */
    public Vector imageUrls;
    public boolean includeDiagrams;

    /**
     * Source of nextNodeId. Ids run node0, node1, and so on across the whole tree, not per level.
     */
    public int nodeCounter = 0;

    public ModelTreeBuilder(HtmlWriter writer
                          , HtmlLinkFormatter linker
                          , DocModel elementResolver
                          , Enumeration elements
                          , boolean includeDiagrams
                          , Vector imageUrls)
    {
        this.writer = writer;
        this.linker = linker;
        this.elementResolver = elementResolver;
        this.elements = elements;
        this.includeDiagrams = includeDiagrams;
        this.imageUrls = imageUrls;

        this.resourceManager = IdeAccess.getResourceManager();
    }

    public void writePageFooter()
    {
    }

    public void writePageHeader()
    {
        Vector rootnodes = new Vector();
        StringBuffer sb = new StringBuffer();
        while (elements.hasMoreElements()) {
            RwiElement element = (RwiElement) elements.nextElement();
            // Ids are taken before writeNode runs, so they are assigned in pre-order while records
            // come out in post-order. For example, one package with two classes gets package node0
            // and classes node1 and node2; the lines are written as node1, node2, node0, then ROOT
            // > CHILDS = node0.
            String name = nextNodeId();
            rootnodes.addElement(name);
            writeNode(element, name);
        }
        // rootname > CHILDS = ...
        sb.append(ROOT_LABEL).append(" > CHILDS = ");
        // Top-level ids are joined with ':'. This record has no trailing ';' and no newline,
        // unlike the node records. With no elements it reads "ROOT > CHILDS = " with nothing after
        // it.
        for (Enumeration e = rootnodes.elements(); e.hasMoreElements(); ) {
            sb.append((String) e.nextElement());
            if (e.hasMoreElements()) {
                sb.append(":");
            }
        }
        writer.write(sb.toString());
    }

    public String nextNodeId()
    {
        // The post-increment returns the current count and then advances it, so the first call
        // gives node0.
        StringBuffer sb = new StringBuffer("node");
        sb.append(String.valueOf(nodeCounter++));
        
        return sb.toString();
    }

    public String getPath()
    {
        StringBuffer sb = new StringBuffer();
        // Joined with the platform separator, for example model-tree/model.tree on Unix-like
        // systems.
        sb.append("model-tree");
        sb.append(File.separator);
        sb.append("model.tree");
        return sb.toString();
    }

    private void writeNode(RwiElement element, String nodeName)
    {
        // The record is built in a buffer and written only at the end, because the recursive calls
        // for children write their own lines through the same writer first.
        StringBuffer sb = new StringBuffer();
        sb.append(nodeName).append(" ").append("> ");

        // name = ...
        String name;
        name = RwiUtils.displayName(element);
        sb.append("NAME = ").append(name);

        // icon, update img list
        URL iconurl;
        // IMG keeps only the text after the last '/' of the URL's file part, placed under
        // model-tree/. For example, /icons/pkg.gif becomes model-tree/pkg.gif. If there is no '/',
        // lastIndexOf gives -1 and the whole string is kept.
        iconurl = resourceManager.getIconURL(element, "small");
        if (iconurl != null) {
            imageUrls.add(iconurl);
            String file = iconurl.getFile();
            file = new StringBuffer("model-tree/").append(
                file.substring(file.lastIndexOf("/") + 1)).toString();
            sb.append(",").append(" IMG = ").append(file);
        }

        // reference
        String ref[] = linker.getMemberNames(element);
        // ref[1] is the link target and ref[0] an optional fragment. A REF entry such as
        // target#frag->classFrame is added only when linkTo returns non-null.
        if (ref != null) {
            String targetRef = TextUtil.linkTo(ref[1], (String) null);
            if (targetRef != null) {
                sb.append(",").append(" REF = ").append(targetRef);
                if ( (ref[0] != null) && (ref[0].length() > 0) ) {
                    sb.append("#").append( ref[0] );
                }
                sb.append("->").append("classFrame");
            }
        }

        // reference to diagram, if any
        if ( includeDiagrams && (element instanceof RwiDiagram) ) {
            RwiDiagram diagram = (RwiDiagram) element;
            String title = linker.getElementTitle(diagram);
            String docFileName = linker.getElementPath(diagram);
            StringBuffer filenamesb = new StringBuffer("doc-files");
            filenamesb.append(File.separator);
            filenamesb.append(docFileName);

            // TextUtil.replace receives the title, the diagram's path as the text to find, and
            // doc-files/<path> as the replacement.
            String diagramFile = TextUtil.replace(title, docFileName,
                filenamesb.toString());
            String targetRef = TextUtil.linkTo(diagramFile, (String) null);
            if (targetRef != null) {
                sb.append(",").append(" REF = ").append(targetRef).
                   append("->").append("imageFrame");
            }
        }

        // documented listings get a CHILDS record for their children
        ReferenceCollection rc = elementResolver.docOf( element );
        // Only sorted reference collections get children. Any other doc, or a null doc, leaves the node a
        // leaf.
        if ( (rc != null) && (rc instanceof SortedReferenceCollection) ) {
            Vector rootnodes = new Vector();

            // For packages, documented subpackages are sorted by name and take ids before the
            // collection's own references. Subpackages with no doc are skipped.
            if ( element instanceof RwiPackage ) {
                // print subpackages, then references
                RwiPackage pkg = (RwiPackage) element;
                Vector subpackages = new Vector();
                for ( RwiPackageEnumeration e = pkg.subpackages();
                    e.hasMoreElements(); ) {
                    RwiPackage pck = e.nextRwiPackage();
                    if (elementResolver.docOf(pck) != null) {
                        subpackages.addElement(pck);
                    }
                }
                // sort packages
                Collections.sort(subpackages, RwiUtils.elementNameComparator);

                for (Enumeration e = subpackages.elements();
                    e.hasMoreElements();) {
                    RwiPackage p = (RwiPackage) e.nextElement();
                    String childName = nextNodeId();
                    rootnodes.addElement(childName);
                    writeNode(p, childName);
                }
            }

            Enumeration e;
            // A null enumeration adds no reference children.
            e = ((SortedReferenceCollection) rc).allReferencesSorted();
            // CHILDS is written only when the listing has at least one child, either a documented
            // subpackage or a reference.
            if (e != null) {
                while(e.hasMoreElements()) {
                    Object reference = e.nextElement();
                    String childName = nextNodeId();
                    rootnodes.addElement(childName);
                    // The cast assumes every reference is an RwiElement; any other object throws
                    // ClassCastException.
                    writeNode((RwiElement) reference, childName);
                }
            }

            if (!rootnodes.isEmpty()) {
                sb.append(",").append(" CHILDS = ");
                for (Enumeration children = rootnodes.elements();
                    children.hasMoreElements();) {
                    sb.append((String) children.nextElement());
                    if (children.hasMoreElements()) {
                        sb.append(":");
                    }
                }
            }
        }

        // Every node record ends with ';' followed by a newline.
        sb.append(";");

        writer.write(sb.toString());
        writer.newLine();
    }
}
