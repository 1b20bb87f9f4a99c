/*
 * Walks an element's outgoing links and yields, as LinkProperty objects, only those whose
 * "$shapeType" property is "Hyperlink". The constructor and each nextRwiProperty call look ahead
 * to the next match, so next holds the pending link and hasMoreElements just tests it for null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * Enumerates the outgoing links of an element whose shape type is "Hyperlink" as LinkProperty objects.
 */
public class HyperlinkEnumeration implements RwiPropertyEnumeration {
    public static final String HYPERLINK_KIND = "Hyperlink";

    public RwiLinkEnumeration links;
    public RwiLink next;

    public HyperlinkEnumeration(RwiElement element) {
        links = element.outgoingLinks();
        advance();
    }

    /**
     * Skips null links and those of other shape types; a null enumeration ends the search.
     */
    private void advance() {
        next = null;
        while (next == null && links != null && links.hasMoreElements()) {
            RwiLink link = links.nextRwiLink();
            if (link != null && HYPERLINK_KIND.equals(link.getProperty("$shapeType")))
                next = link;
        }
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public Object nextElement() {
        return nextRwiProperty();
    }

    public RwiProperty nextRwiProperty() {
        // Wraps the pending link before advance overwrites next.
        RwiProperty property = new LinkProperty(next);
        advance();
        return property;
    }
}
