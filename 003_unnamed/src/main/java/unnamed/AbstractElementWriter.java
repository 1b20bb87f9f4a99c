/*
 * Base for element writers: it holds the five shared collaborators and renders an element's
 * outgoing links. writeOutgoingLinks groups the links by their $shapeType, sorts the groups,
 * writes one header per group and then calls writeLinkDetail for each link. writeLinkDetail writes
 * the destination's type and name, then the link's own documentation and tags. Subclasses supply
 * write.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Partial implementation for element writers.
 */
public abstract class AbstractElementWriter implements ElementWriter {

  public HtmlLinkFormatter linkBuilder;
  public DocModel elementMapper;
  public DocletOptions configFlags;
  public MarkupWriter writer;
  public ResourceLookup messages;

  public AbstractElementWriter(HtmlLinkFormatter linkBuilder, DocModel elementMapper,
                                DocletOptions configFlags, MarkupWriter writer, ResourceLookup messages) {
    this.linkBuilder = linkBuilder;
    this.elementMapper = elementMapper;
    this.configFlags = configFlags;
    this.writer = writer;
    this.messages = messages;
  }

  public abstract void write(RwiElement element);

  /**
   * Writes the destination's mapped type as a header, then its label, wrapped in linkBuilder's
   * link for this scope when one exists. A link with no destination gets only the description
   * block, which always holds its non-empty documentation and its tags.
   */
  public void writeLinkDetail(RwiLink link, String scope) {
    RwiElement sink = link.getDestination();
    if (sink != null) {
      writer.write("to ");
      String metaType = RwiUtils.mappedShapeType(sink, messages);
      writer.writeBlock("Link_Header_Title", (new StringBuffer(String.valueOf(metaType))).append(" ").toString());
      String label = ((RwiPropertyMap)sink).getProperty("$fullName");
      // Falls back to the short name when the full name is empty or an id: that of a link, or of
      // a node of a diagram's own package (a UML element).
      if (label.length() == 0 || !(sink instanceof RwiNode && ((RwiPropertyMap)((RwiNode)sink).getContainingPackage()).hasProperty("$directoryPackage"))) {
        label = ((RwiPropertyMap)sink).getProperty("$name");
      }
      String destLink = linkBuilder.getLinkFor(sink, scope);
      if (destLink != null) {
        writer.write(destLink);
      }
      writer.writeEscaped(label);
      if (destLink != null) {
        writer.write(linkBuilder.getIndexName());
      }
    }
    writer.writeStartMarker("Element_Description");
    String docString = RwiUtils.rawDocumentation(link);
    if (docString != null && docString.length() > 0) {
      writer.writeBlock("Element_Documentation", docString);
    }
    DocTagRenderer.writeTags(link, scope, writer, linkBuilder, elementMapper, configFlags, true, true);
    writer.writeEndMarker("Element_Description");
  }

  /**
   * Does nothing when configFlags.isEnabled() is true or the element has no outgoing links, so no
   * empty group header is written.
   */
  public void writeOutgoingLinks(RwiElement rwiElement, String containerName) {
    if (configFlags.isEnabled()) {
      return;
    }
    Vector skipTypes = configFlags.getElementsNamed(((RwiPropertyMap)rwiElement).getProperty("$shapeType"));
    RwiLinkEnumeration outgoing = rwiElement.outgoingLinks();
    if (!((Enumeration)outgoing).hasMoreElements()) {
      return;
    }
    // Maps each link $shapeType to its links in enumeration order; the Vector for a type is
    // created on that type's first link.
    HashMap shapeTypeRoutines = new HashMap();
    while (((Enumeration)outgoing).hasMoreElements()) {
      RwiPropertyMap link = (RwiPropertyMap)outgoing.nextRwiLink();
      String type = link.getProperty("$shapeType");
      if (skipTypes.contains(type)) {
        continue;
      }
      if (shapeTypeRoutines.containsKey(type)) {
        Vector routines = (Vector)shapeTypeRoutines.get(type);
        routines.add(link);
        continue;
      }
      Vector routines = new Vector();
      routines.add(link);
      shapeTypeRoutines.put(type, routines);
    }
    Vector sortedTypes = new Vector(shapeTypeRoutines.keySet());
    // HashMap order is unspecified, so the keys are sorted as strings to give a stable group
    // order. Example: links of types b, a, b give group a with one link, then group b with two.
    Collections.sort(sortedTypes);
    String metaType;
    for (Enumeration types = sortedTypes.elements(); types.hasMoreElements();) {
      metaType = (String)types.nextElement();
      writer.writeParagraph();
      // The group title is looked up under the type plus _Detail, so type a uses key a_Detail.
      writer.writeBlock("Link_Detail_Header", messages.getString((new StringBuffer(String.valueOf(metaType))).append("_Detail").toString()));
      for (Enumeration links = ((Vector)shapeTypeRoutines.get(metaType)).elements(); links.hasMoreElements(); ) {
        RwiLink element = (RwiLink)links.nextElement();
        writeLinkDetail(element, containerName);
        // Paragraphs go only between links of a group, because each group already opens with its
        // own paragraph.
        if (links.hasMoreElements()) {
          writer.writeParagraph();
        }
      }
    }
    return;
  }
}
