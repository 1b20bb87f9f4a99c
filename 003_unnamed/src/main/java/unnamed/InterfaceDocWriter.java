package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Renders one interface page: header, known subinterfaces and implementors, declaration,
 * documentation, tags, then field and method summaries and details and nested types, in that
 * order.
 */
public class InterfaceDocWriter extends DocWriterBase {

    public InterfaceDocWriter(HtmlLinkFormatter formatter1, DocModel tracker, DocletOptions filter,
                              MarkupWriter formatter2, ResourceLookup sink) {
        super(formatter1, tracker, filter, formatter2, sink);
    }

    public void write(RwiElement node) {
        RwiNode iface = (RwiNode)node;
        // The member collection stored for the interface must be a TypeMemberCollection; any other
        // doc type fails the cast here.
        TypeMemberCollection members = (TypeMemberCollection)tracker.docOf(iface);
        RwiContainer container = (RwiContainer)iface;
        RwiPackage pkg = container.getContainingPackage();
        String name = ElementUtils.nodeName(iface);
        String context = formatter.getElementTitle(iface);
        output.writeBlock("Classifier_Header_Package", ((RwiPropertyMap)pkg).getProperty("$fullName"));
        output.writeBlock("Classifier_Header", (new StringBuffer(sink.getString("Interface"))).append(" ").append(name).toString());
        Vector classes = new Vector();
        Vector subclasses = new Vector();
        Enumeration mems = members.allMembers();
        while(mems.hasMoreElements()) {
            RwiNode subnode = (RwiNode)mems.nextElement();
            // Members marked as interfaces are expanded into their whole subinterface tree, while
            // everything else is listed directly as an implementing class.
            if(((RwiPropertyMap)subnode).hasProperty("$interface")) {
                // Skipping a node already collected stops the same subtree from being walked twice
                // when it is reachable from several members.
                if(!subclasses.contains(subnode))
                    collectSubinterfaces(subnode, subclasses);
            } else {
                classes.add(subnode);
            }
        }
        // Only subinterfaces are sorted by name; implementing classes keep the order in which the
        // member collection returned them.
        Collections.sort(subclasses, ElementUtils.elementNameComparator);

        writeKnownSubclasses(subclasses.elements(), sink.getString("All_Known_Subinterfaces"), context);
        writeKnownSubclasses(classes.elements(), sink.getString("All_Known_Implementing_Classes"), context);
        output.writeRule();
        if(ElementUtils.isDeprecated(iface)) {
            output.writeBlock("Classifier_Deprecated_Header", "Deprecated. ");
            String doc = ElementUtils.documentation(iface);
            doc = DocTagRenderer.resolveInlineLinks(doc, context, iface, formatter, tracker);
            output.writeBlock("Classifier_Deprecated_Description", doc);
            output.writeParagraph();
        }
        output.writeStartMarker("Classifier_Declaration");
        output.write(ElementUtils.nodeModifiers(iface));
        output.write("interface ");
        output.writeBlock("Classifier_Name", name);
        // The "Extends" label falls back per the node's language property, so non-Java models can
        // supply their own keyword.
        writeExtendsList(tracker.superRefsOf(iface), (new StringBuffer()).append(sink.getStringOrDefault("Extends", ((RwiPropertyMap)iface).getProperty("$language"))).append(" ").toString(), context);
        output.writeEndMarker("Classifier_Declaration");
        // Undocumented interfaces produce no documentation block or paragraph break, but tags are
        // still written below.
        String doc = ElementUtils.rawDocumentation(iface);
        if(doc != null) {
            doc = DocTagRenderer.resolveInlineLinks(doc, context, iface, formatter, tracker);
            output.writeParagraph();
            output.writeBlock("Classifier_Documentation", doc);
        }
        DocTagRenderer.writeTags(iface, context, output, formatter, tracker, filter, true, false);
        output.writeRule();
        Vector nodes = members.nodes();
        writeFieldSummary(iface, nodes.elements(), context);
        Vector memberVector = members.members();
        writeMethodSummary(iface, memberVector.elements(), context);
        writeFieldDetails(iface, nodes.elements(), context);
        writeMethodDetails(iface, memberVector.elements(), context);
        writeNestedTypes(iface, context);
    }

    /**
     * Adds the interface and, depth first, every subinterface reachable through its members, so
     * the list holds the full transitive set.
     */
    private void collectSubinterfaces(RwiNode iface, Vector coll) {
        coll.add(iface);
        TypeMemberCollection members = (TypeMemberCollection)tracker.docOf(iface);
        // Interfaces with no recorded doc have no members to follow and end the recursion here.
        if(members == null)
            return;
        Enumeration mems = members.allMembers();
        while(mems.hasMoreElements()) {
            RwiNode subnode = (RwiNode)mems.nextElement();
            // The contains check also guards against cycles in the member graph, which would
            // otherwise recurse without end.
            if(((RwiPropertyMap)subnode).hasProperty("$interface") && !coll.contains(subnode))
                collectSubinterfaces(subnode, coll);
        }

    }
}
