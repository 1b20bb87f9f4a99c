package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * One hyperlink of an element seen as a "$hyperLink" property: its value is the unique name of
 * the link's destination, and its subproperties are those of the link itself. Hyperlinks are
 * added as links; clearing the property's value removes the hyperlink.
 */
public class LinkProperty implements RwiProperty {
    public final RwiLink link;
    /**
     * The destination's unique name, read when the property is made: the page reads it on the
     * event thread while a store of the list on the command thread deletes and adds the links.
     */
    public final String value;

    public LinkProperty(RwiLink link) {
        this.link = link;
        // a link not made (addProperty's) has none
        RwiElement destination = link != null ? link.getDestination() : null;
        value = destination != null ? destination.getUniqueName() : null;
    }

    /** Registers the "$hyperLink" property provider with the model. */
    public static void register() {
        HyperlinkPropertyProvider.register();
    }

    public String getName() {
        return HYPERLINK;
    }

    public String getValue() {
        return value;
    }

    public RwiPropertyMap getSubproperties() {
        return link;
    }

    public boolean isWritable() {
        return false;
    }

    public boolean canSetValue(String value) {
        return value == null && link.canDelete();
    }

    /** A null value removes the hyperlink; another value cannot be set, a hyperlink is added as a link. */
    public void setValue(String value) {
        if (value != null)
            throw new UnsupportedOperationException("a hyperlink is not set through its property");
        link.delete();
    }
}
