/*
 * Writes a summary table in which each row holds an element's linked name and its documentation
 * text, with Imported and Deprecated prefixes where they apply. Entries may be RwiReference
 * wrappers, which are unwrapped and supply the imported flag, or plain RwiElements. Subclasses
 * call writeSummaryTable once per table.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

import java.util.Enumeration;

/**
 * A base class to write summary tables.
 */
public abstract class SummaryTableWriter extends AbstractElementWriter {

  /**
   * Construct a SummaryTableWriter object.
   */
  public SummaryTableWriter(HtmlLinkFormatter linkCallback,
                            DocModel    elementMapper,
                            DocletOptions    configFlags,
                            MarkupWriter writer,
                            ResourceLookup  messages) {
    super(linkCallback, elementMapper, configFlags, writer, messages);
  }

  /**
   * Write a summary table.
   */
  public void writeSummaryTable(Enumeration elements, String title,
                                 String scope, boolean toIndex) {
    // An empty enumeration writes nothing, not even the Summary marker or header.
    if (!elements.hasMoreElements()) {
      return;
    }
    writer.writeStartMarker("Summary");
    writer.writeBlock("Summary_Header", title);
    // iterate over all elements in this table
    while (elements.hasMoreElements()) {
      writer.writeStartMarker("Summary_Item_Row");
      writer.writeStartMarker("Summary_Item_Name");
      RwiElement el;
      RwiReference ref = null;
      Object jpd = null;
      Object e = elements.nextElement();
      // Any entry that is not an RwiReference is cast to RwiElement, so other types throw
      // ClassCastException.
      if (e instanceof RwiReference) {
        ref = (RwiReference)e;
        el = ref.getElement();
      } else {
        el = (RwiElement)e;
      }
      // get a string that will serve as a link to the given
      // element and write it
      String link = (toIndex) ?
        linkBuilder.getLinkFor(el, scope) :
        linkBuilder.getAnchor(linkBuilder.getElementPath(el));
      // With toIndex the link comes from getLinkFor in the given scope, otherwise from an anchor
      // on the element's path; a null link leaves the name as plain escaped text.
      if (link != null) {
        writer.write(link);
      }
      // Elements with the $interface property have their name wrapped in the interface header
      // marker, tested again after the name so the markers pair.
      if ( ((RwiPropertyMap)el).hasProperty("$interface")) {
        writer.writeStartMarker("Summary_Interface_Header");
      }
      String label = RwiUtils.displayName(el);
      writer.writeEscaped(label);
      if ( ((RwiPropertyMap)el).hasProperty("$interface")) {
        writer.writeEndMarker("Summary_Interface_Header");
      }
      if (link != null) {
        writer.write(linkBuilder.getIndexName());
      }
      writer.writeEndMarker("Summary_Item_Name");
      // handle the first documentation entry
      String firstSentence;
      boolean deprecated = RwiUtils.isDeprecated(el);
      // Deprecated elements take escapedDocumentation and the rest take escapedRawDocumentation;
      // inline links are resolved in either text afterwards.
      if (deprecated) {
        firstSentence = RwiUtils.escapedDocumentation(el);
      } else {
        firstSentence = RwiUtils.escapedRawDocumentation(el);
      }
      // render any inline tags that the doc text contains
      firstSentence = DocTagRenderer.resolveInlineLinks(firstSentence, scope, el, linkBuilder, elementMapper);
      // A null or empty text is replaced with the NonBreakingSpace marker so the description cell
      // is never empty.
      if (firstSentence == null || firstSentence.length() 
          == 0) {
        firstSentence = writer.startMarker("NonBreakingSpace");
      }
      writer.writeStartMarker("Summary_Item_Description");
      // An entry that is both imported and deprecated shows "Imported. Deprecated. " before its
      // text.
      if (ref != null && ref.isImported()) {
        writer.writeBlock("Summary_Imported_Header", "Imported. ");
      }
      if (deprecated) {
        writer.writeBlock("Summary_Deprecated_Header", "Deprecated. ");
        writer.writeStartMarker("Summary_Deprecated_Description");
      }
      writer.write(firstSentence);
      if (deprecated) {
        writer.writeEndMarker("Summary_Deprecated_Description");
      }
      writer.writeEndMarker("Summary_Item_Description");
      writer.writeEndMarker("Summary_Item_Row");
    }
    writer.writeEndMarker("Summary");
  }
}
