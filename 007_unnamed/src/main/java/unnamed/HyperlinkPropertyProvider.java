package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * Presents each outgoing "Hyperlink" link of an element as a property; new ones are added by
 * naming a target element.
 */
public class HyperlinkPropertyProvider extends MultiPropertyProvider
{
    public HyperlinkPropertyProvider()
    {
    }

    /**
     * The string is the target's identifier as understood by findElement; an unknown identifier
     * adds nothing and returns null.
     */
    public RwiProperty addProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        RwiElement localRwiElement = RwiModelAccess.getModel().findElement(paramString);
        if (localRwiElement == null)
            return null;

        RwiLink localRwiLink = ((RwiElement)paramRwiPropertyMap).createOutgoingLink("Hyperlink", localRwiElement);
        return new LinkProperty(localRwiLink);
    }

    public boolean canAddProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        RwiElement localRwiElement = RwiModelAccess.getModel().findElement(paramString);
        if (localRwiElement == null)
            return false;

        return ((RwiElement)paramRwiPropertyMap).canCreateOutgoingLink("Hyperlink", localRwiElement);
    }

    /**
     * Existing hyperlinks are changed only by adding links, never by setting the property, so both
     * setters do nothing.
     */
    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        return false;
    }

    public String getPropertyName()
    {
        return "$hyperLink";
    }

    /**
     * For design elements presence follows isReversed alone, without enumerating links; other
     * elements must have at least one hyperlink.
     */
    public boolean hasProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        if (paramRwiPropertyMap instanceof DesignElement) {
            DesignElement element = (DesignElement) paramRwiPropertyMap;
            return element.isReversed();
        }

        return new HyperlinkEnumeration((RwiElement)paramRwiPropertyMap).hasMoreElements();
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof RwiElement;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        // Packages are excluded here though isApplicable accepts them.
        return !(paramRwiPropertyMap instanceof RwiPackage);
    }

    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        return ((RwiElement)paramRwiPropertyMap).canCreateOutgoingLink("Hyperlink");
    }

    public RwiPropertyEnumeration properties(RwiPropertyMap paramRwiPropertyMap)
    {
        // Must agree with hasProperty: a design element that is not reversed reports no
        // hyperlinks.
        if ((paramRwiPropertyMap instanceof DesignElement) && !((DesignElement)paramRwiPropertyMap).isReversed()) {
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
        return new HyperlinkEnumeration((RwiElement)paramRwiPropertyMap);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new HyperlinkPropertyProvider());
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
    }
}
