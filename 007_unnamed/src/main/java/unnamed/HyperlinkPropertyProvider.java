/*
 * Exposes "$hyperLink" as a multi-valued property backed by outgoing "Hyperlink" links. Adding a
 * value looks up the target element by id, creates such a link and wraps it in a LinkProperty;
 * listing values walks a HyperlinkEnumeration over the element. For DesignElement maps, presence
 * and listing are both gated by isReversed, so an unreversed design element reports no hyperlinks.
 * Direct string and boolean sets are refused and do nothing, leaving addProperty as the only way
 * to add links.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class HyperlinkPropertyProvider extends MultiPropertyProvider
{
    public HyperlinkPropertyProvider()
    {
    }

    /**
     * Returns null when targetId matches no element, so callers must check the result. The cast
     * requires an RwiElement, which isApplicable guarantees.
     */
    public RwiProperty addProperty(RwiPropertyMap element, String targetId)
    {
        RwiElement target = RwiModelAccess.getModel().findElement(targetId);
        if (target == null)
            return null;

        RwiLink link = ((RwiElement)element).createOutgoingLink("Hyperlink", target);
        return new LinkProperty(link);
    }

    /**
     * Repeats addProperty's lookup, so a true answer means addProperty finds the same target,
     * provided the link can still be created.
     */
    public boolean canAddProperty(RwiPropertyMap element, String targetId)
    {
        RwiElement target = RwiModelAccess.getModel().findElement(targetId);
        if (target == null)
            return false;

        return ((RwiElement)element).canCreateOutgoingLink("Hyperlink", target);
    }

    public boolean canSetProperty(RwiPropertyMap element, String value)
    {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value)
    {
        return false;
    }

    public String getPropertyName()
    {
        return "$hyperLink";
    }

    /**
     * A design element answers from isReversed alone, without enumerating links; any other element
     * reports present when its enumeration yields at least one entry.
     */
    public boolean hasProperty(RwiPropertyMap map)
    {
        if (map instanceof DesignElement) {
            DesignElement element = (DesignElement) map;
            return element.isReversed();
        }

        return new HyperlinkEnumeration((RwiElement)map).hasMoreElements();
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return element instanceof RwiElement;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        // Packages pass isApplicable but cannot be read.
        return !(element instanceof RwiPackage);
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        // Checks only whether some Hyperlink can start from this element; checks against a
        // specific target happen in canAddProperty.
        return ((RwiElement)element).canCreateOutgoingLink("Hyperlink");
    }

    public RwiPropertyEnumeration properties(RwiPropertyMap element)
    {
        if ((element instanceof DesignElement) && !((DesignElement)element).isReversed()) {
            // no hyperlinks: an always empty enumeration
            return new RwiPropertyEnumeration()
            {
                public boolean hasMoreElements()
                {
                    return false;
                }

                public Object nextElement()
                {
                    return null;
                }

                public RwiProperty nextRwiProperty()
                {
                    return null;
                }
            };
        }
        return new HyperlinkEnumeration((RwiElement)element);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new HyperlinkPropertyProvider());
    }

    /**
     * Direct sets have no effect, matching both canSetProperty forms returning false.
     */
    public void setProperty(RwiPropertyMap element, String value)
    {
    }

    public void setProperty(RwiPropertyMap element, boolean value)
    {
    }
}
