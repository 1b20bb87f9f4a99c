/*
 * Renders a diagram's page: package header, a title built from the mapped shape type and $name,
 * documentation and tags, outgoing links, then one summary table per shape-type key in the
 * diagram's ShapeReferenceIndex. Node references that are not under the "Class" key and not
 * imported are then detailed through printNodes. For each node, printNodes writes an anchored
 * header, documentation and tags, then summary tables and member details from that node's
 * NodeMemberReferenceCollection, then its outgoing links. It then recurses into the node's own
 * non-Class, non-imported node references. The diagram's title serves as the link context
 * throughout.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;
import java.util.Vector;

public class DiagramWriter extends SummaryTableWriter {

    public DiagramWriter(HtmlLinkFormatter linkFormatter, DocModel model, DocletOptions options, MarkupWriter writer, ResourceLookup resources) {
        super(linkFormatter, model, options, writer, resources);
    }

    public void write(RwiElement element) {
        RwiDiagram diagram = (RwiDiagram)element;
        // The element info registered for a diagram is expected to be a ShapeReferenceIndex; any
        // other kind would fail this cast.
        ShapeReferenceIndex refs = (ShapeReferenceIndex)elementMapper.docOf(element);
        String qualifiedName = linkBuilder.getElementTitle(diagram);
        RwiPackage pkg = ((RwiContainer)diagram).getContainingPackage();

        writer.writeStartMarker("Diagram_Header_Package");
        writer.write(RwiUtils.packageName(pkg));
        writer.writeEndMarker("Diagram_Header_Package");

        writer.writeStartMarker("Diagram_Title");
        writer.write(RwiUtils.mappedShapeType(diagram, messages));
        writer.write(" ");
        writer.write(((RwiPropertyMap)diagram).getProperty("$name"));
        writer.writeEndMarker("Diagram_Title");

        writer.writeStartMarker("Diagram_Description");

        String doc = RwiUtils.rawDocumentation(diagram);
        // Documentation is written only when it is non-null and non-empty; tags are written in
        // every case.
        if (doc != null && doc.length() > 0) {
            writer.writeBlock("Diagram_Documentation", doc);
        }
        DocTagRenderer.writeTags(diagram, qualifiedName,
                                   writer, linkBuilder, elementMapper, configFlags, true, false);
        writer.writeEndMarker("Diagram_Description");


        // On a diagram page, outgoing links come before the summaries. Node sections in printNodes
        // write them after the member details.
        writeOutgoingLinks(diagram, qualifiedName);

//node summaries
        Enumeration shapeTypes = refs.getAllNodeReferences().elements();
        while (shapeTypes.hasMoreElements()) {
            String shapeType = (String)shapeTypes.nextElement();

            writeSummaryTable(refs.getNodeReferences(shapeType).elements(),
                               messages.getString(shapeType) + " Summary",
                               qualifiedName, true);
        }

        // imported collects the nodes of references whose isImported() is false, and skips every
        // reference under the Class key.
        Vector imported = new Vector();

        // A second enumeration is needed because the summary loop above consumed the first one.
        Enumeration shapeTypes2 = refs.getAllNodeReferences().elements();
        while (shapeTypes2.hasMoreElements()) {
            String shapeType = (String)shapeTypes2.nextElement();
            if (!shapeType.equals("Class")) {
                Enumeration shapeRefs = refs.getNodeReferences(shapeType).elements();
                while (shapeRefs.hasMoreElements()) {
                    RwiNodeReference nodeRef = (RwiNodeReference)shapeRefs.nextElement();
                    if (!nodeRef.isImported()) {
                        imported.add(nodeRef.getNode());
                    }
                }
            }
        }

        // The detail header and node sections appear only when at least one node qualified.
        if (!imported.isEmpty()) {
            writer.writeBlock("Element_Detail_Header", "Diagram Elements Detail");

            printNodes(imported.elements(), qualifiedName);

        }
    }

    /**
     * Writes one member's anchor, name header, documentation and tags. Tags here take the flags
     * false, true, whereas nodes use true, false.
     */
    private void printMember(RwiMember member, String qualifiedName) {

        writer.write(linkBuilder.getElementName(member));

        writer.write(linkBuilder.getOutputName());
        writer.writeStartMarker("Element_Header");

        writer.writeStartMarker("Element_Header_Name");
        writer.write(((RwiPropertyMap)member).getProperty("$name"));
        writer.writeEndMarker("Element_Header_Name");
        writer.writeEndMarker("Element_Header");

        writer.writeStartMarker("Element_Description");
            String doc = RwiUtils.rawDocumentation((RwiElement)member);
            if (doc != null && doc.length() > 0) {
                writer.writeBlock("Element_Documentation", doc);
            }
            DocTagRenderer.writeTags(member, qualifiedName,
                                       writer, linkBuilder, elementMapper, configFlags, false, true);

        writer.writeEndMarker("Element_Description");
    }

    /**
     * Consumes the given enumeration and renders each node in full, followed by its nested nodes.
     * A rule separates consecutive nodes at the same level.
     */
    private void printNodes(Enumeration nodes, String qualifiedName) {

            while (nodes.hasMoreElements()) {

                RwiNode node = (RwiNode)nodes.nextElement();

                writer.write(linkBuilder.getElementName(node));

                writer.write(linkBuilder.getOutputName());
                writer.writeStartMarker("Element_Header");

                writer.writeStartMarker("Element_Header_Name");
                writer.write(((RwiPropertyMap)node).getProperty("$name"));
                writer.writeEndMarker("Element_Header_Name");
                writer.writeEndMarker("Element_Header");

                writer.writeStartMarker("Element_Description");
                    String doc = RwiUtils.rawDocumentation((RwiElement)node);
                    if (doc != null && doc.length() > 0) {
                        writer.writeBlock("Element_Documentation", doc);
                    }
                    DocTagRenderer.writeTags(node, qualifiedName,
                                               writer, linkBuilder, elementMapper, configFlags, true, false);

                writer.writeEndMarker("Element_Description");

//Node and member reference summaries

                NodeMemberReferenceCollection refs = (NodeMemberReferenceCollection)elementMapper.docOf((RwiElement) node);

                // Node-reference tables come first, then member-reference tables, each keyed and
                // titled the same way as the diagram summaries.
                Enumeration nodeTypes = refs.getAllNodeReferences().elements();
                while (nodeTypes.hasMoreElements()) {
                    String nodeKey = (String)nodeTypes.nextElement();

                    writeSummaryTable(refs.getNodeReferences(nodeKey).elements(),
                                       messages.getString(nodeKey) + " Summary",
                                       qualifiedName, true);
                }

                Enumeration memberKeys = refs.getAllMemberReferences().elements();
                while (memberKeys.hasMoreElements()) {
                    String memberTypeKey = (String)memberKeys.nextElement();

                    writeSummaryTable(refs.getMemberReferences(memberTypeKey).elements(),
                                       messages.getString(memberTypeKey) + " Summary",
                                       qualifiedName, true);
                }

                Vector imported = new Vector();

                // A third pass over the member keys gathers members of non-imported references for
                // the detail list.
                Enumeration memberTypes = refs.getAllMemberReferences().elements();
                while (memberTypes.hasMoreElements()) {

                    Enumeration memberRefs = refs.getMemberReferences((String)memberTypes.nextElement()).elements();

                    while (memberRefs.hasMoreElements()) {
                        RwiMemberReference memberRef = (RwiMemberReference)memberRefs.nextElement();
                        if (!memberRef.isImported()) {
                            imported.add(memberRef.getMember());
                        }
                    }
                }

                if (!imported.isEmpty()) {
                    writer.writeBlock("Element_Detail_Header", ((RwiPropertyMap)node).getProperty("$name") + " Members Detail");

                    Enumeration v = imported.elements();
                    while (v.hasMoreElements()) {
                        printMember((RwiMember)v.nextElement(), qualifiedName);
                        // The Navy rule of width 2 goes between members only, never after the last
                        // one.
                        if (v.hasMoreElements()) {
                            writer.writeColoredRule("2", "Navy");
                        }
                    }
                }

                writeOutgoingLinks(node, qualifiedName);

                Vector nodes2 = new Vector();

                // Nested nodes are chosen by the same rule as at diagram level, non-Class keys and
                // non-imported references, and are rendered recursively after a plain rule.
                Enumeration nodeTypes2 = refs.getAllNodeReferences().elements();
                while (nodeTypes2.hasMoreElements()) {
                    String nodeKey = (String)nodeTypes2.nextElement();
                    if (!nodeKey.equals("Class")) {
                        Enumeration nodeRefs = refs.getNodeReferences(nodeKey).elements();
                        while (nodeRefs.hasMoreElements()) {
                            RwiNodeReference nodeRef = (RwiNodeReference)nodeRefs.nextElement();
                            if (!nodeRef.isImported()) {
                                nodes2.add(nodeRef.getNode());
                            }
                        }
                    }
                }

                if (!nodes2.isEmpty()) {
                    writer.writeRule();
                    printNodes(nodes2.elements(), qualifiedName);
                }

                // A plain rule separates this node from the next one in the enumeration, but none
                // follows the last.
                if (nodes.hasMoreElements()) {
                    writer.writeRule();
                }
            }
    }
}
