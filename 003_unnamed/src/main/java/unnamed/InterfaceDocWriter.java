/*
 * Renders an interface's documentation page through the inherited markup writer in a fixed order.
 * The order is: package and title header, known subinterfaces and implementing classes,
 * deprecation note, declaration with extends list, documentation and tags, then field and method
 * summaries and details, and outgoing links. The data comes from the member holder stored for the
 * interface in the element mapper. Members carrying the $interface property are expanded
 * recursively into subinterfaces, and all other members are listed as implementing classes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class InterfaceDocWriter extends DocWriterBase {

    public InterfaceDocWriter(HtmlLinkFormatter formatter1, DocModel tracker, DocletOptions filter,
                              MarkupWriter formatter2, ResourceLookup sink) {
        super(formatter1, tracker, filter, formatter2, sink);
    }

    public void write(RwiElement node) {
        RwiNode iface = (RwiNode)node;
        // The member collection stored for the interface must be a DefaultMemberHolder; any other
        // doc type fails the cast here.
        DefaultMemberHolder members = (DefaultMemberHolder)elementMapper.docOf(iface);
        RwiContainer container = (RwiContainer)iface;
        RwiPackage pkg = container.getContainingPackage();
        String name = RwiUtils.nodeName(iface);
        String context = linkBuilder.getElementTitle(iface);
        writer.writeBlock("Classifier_Header_Package", ((RwiPropertyMap)pkg).getProperty("$fullName"));
        writer.writeBlock("Classifier_Header", (new StringBuffer(messages.getString("Interface"))).append(" ").append(name).toString());
        // classes keeps the holder's member order, while subclasses gathers interfaces
        // transitively and is sorted by name afterwards.
        Vector classes = new Vector();
        Vector subclasses = new Vector();
        Enumeration mems = members.allMembers();
        while(mems.hasMoreElements()) {
            RwiNode subnode = (RwiNode)mems.nextElement();
            if(((RwiPropertyMap)subnode).hasProperty("$interface")) {
                // Skipping an interface already reached through another subinterface keeps each
                // one listed once.
                if(!subclasses.contains(subnode))
                    collectSubinterfaces(subnode, subclasses);
            } else {
                classes.add(subnode);
            }
        }
        // Only subinterfaces are sorted; implementing classes stay in enumeration order.
        Collections.sort(subclasses, RwiUtils.elementNameComparator);

        writeKnownSubclasses(subclasses.elements(), messages.getString("All_Known_Subinterfaces"), context);
        writeKnownSubclasses(classes.elements(), messages.getString("All_Known_Implementing_Classes"), context);
        writer.writeRule();
        // For a deprecated interface, the deprecation block repeats the interface documentation
        // with inline links resolved against this page's title.
        if(RwiUtils.isDeprecated(iface)) {
            writer.writeBlock("Classifier_Deprecated_Header", "Deprecated. ");
            String doc = RwiUtils.documentation(iface);
            doc = DocTagRenderer.resolveInlineLinks(doc, context, iface, linkBuilder, elementMapper);
            writer.writeBlock("Classifier_Deprecated_Description", doc);
            writer.writeParagraph();
        }
        writer.writeStartMarker("Classifier_Declaration");
        writer.write(RwiUtils.nodeModifiers(iface));
        writer.write("interface ");
        writer.writeBlock("Classifier_Name", name);
        // The Extends label text is looked up using the interface's $language property, followed
        // by a space before the super references.
        writeExtendsList(elementMapper.superRefsOf(iface), (new StringBuffer()).append(messages.getStringOrDefault("Extends", ((RwiPropertyMap)iface).getProperty("$language"))).append(" ").toString(), context);
        writer.writeEndMarker("Classifier_Declaration");
        // The body documentation and its paragraph break are written only when raw documentation
        // exists; tags are written either way.
        String doc = RwiUtils.rawDocumentation(iface);
        if(doc != null) {
            doc = DocTagRenderer.resolveInlineLinks(doc, context, iface, linkBuilder, elementMapper);
            writer.writeParagraph();
            writer.writeBlock("Classifier_Documentation", doc);
        }
        DocTagRenderer.writeTags(iface, context, writer, linkBuilder, elementMapper, configFlags, true, false);
        writer.writeRule();
        // Summaries and details each take a fresh enumeration of the same vectors, because an
        // Enumeration can be walked only once.
        Vector nodes = members.nodes();
        writeFieldSummary(iface, nodes.elements(), context);
        Vector memberVector = members.members();
        writeMethodSummary(iface, memberVector.elements(), context);
        writeFieldDetails(iface, nodes.elements(), context);
        writeMethodDetails(iface, memberVector.elements(), context);
        writeOutgoingLinks(iface, context);
    }

    /**
     * Adds iface before recursing, so a cycle among interfaces stops at the contains check instead
     * of looping forever. An interface with no stored member holder is still added but not
     * descended into.
     */
    private void collectSubinterfaces(RwiNode iface, Vector coll) {
        coll.add(iface);
        DefaultMemberHolder members = (DefaultMemberHolder)elementMapper.docOf(iface);
        if(members == null)
            return;
        Enumeration mems = members.allMembers();
        while(mems.hasMoreElements()) {
            RwiNode subnode = (RwiNode)mems.nextElement();
            if(((RwiPropertyMap)subnode).hasProperty("$interface") && !coll.contains(subnode))
                collectSubinterfaces(subnode, coll);
        }

    }
}
