package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The RWI link enumerations the design-model elements hand out: over a plain enumeration of
 * links, with the deleted links (and anything that is not a link) left out.
 */
public class LinkEnumerations implements RwiLinkEnumeration {
    public Enumeration source;
    public RwiLink nextLink;

    public LinkEnumerations(Enumeration source) {
        this.source = source;
        advance();
    }

    private void advance() {
        nextLink = null;
        while (source != null && source.hasMoreElements()) {
            Object element = source.nextElement();
            if (element instanceof RwiLink && !((RwiLink) element).isDeleted()) {
                nextLink = (RwiLink) element;
                return;
            }
        }
    }

    public boolean hasMoreElements() {
        return nextLink != null;
    }

    public Object nextElement() {
        return nextRwiLink();
    }

    public RwiElement nextRwiElement() {
        return nextRwiLink();
    }

    public RwiLink nextRwiLink() {
        if (nextLink == null) {
            throw new NoSuchElementException();
        }
        RwiLink link = nextLink;
        advance();
        return link;
    }

    /** The links of the enumeration. */
    public static RwiLinkEnumeration of(Enumeration links) {
        return new LinkEnumerations(links);
    }

    /** Same as of: the links that are not deleted. */
    public static RwiLinkEnumeration filterLinks(Enumeration links) {
        return new LinkEnumerations(links);
    }

    /** No links. */
    public static RwiLinkEnumeration empty() {
        return new LinkEnumerations(null);
    }
}
