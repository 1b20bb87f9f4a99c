/*
 * Reads and writes an element's documentation as the untagged value of its tag list. Every
 * accessor goes through getTagList2, which prefers a TaggedElement's own list and otherwise uses
 * the tag list of the resolved SciElement. A missing list makes the property unreadable and
 * unwritable, and turns a set into a no-op. Writing also requires the resolved source to be a
 * SciElement that is not read-only.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;

public class DocProperty extends RwiPropertyProviderAdapter
{
    public DocProperty()
    {
    }

    public boolean canSetProperty(RwiPropertyMap element, String value)
    {
        return isPropertyWritable(element);
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value)
    {
        // Documentation is text only, so the boolean form is never accepted.
        return false;
    }

    public String getProperty(RwiPropertyMap element)
    {
        SciTagList tagList = getTagList2(element);
        if (tagList == null)
            return null;

        // the untagged value holds the documentation text
        return tagList.getTagValue(null);
    }

    public String getPropertyName()
    {
        return "$doc";
    }

    /**
     * Returns null when the map is neither a TaggedElement nor resolves to a SciElement, and
     * callers treat null as no documentation support.
     */
    private SciTagList getTagList2(RwiPropertyMap element)
    {
        SciElement sciElement;

        if (element instanceof TaggedElement)
            return ((TaggedElement)element).getTagList();

        SciObject sciObject = SciObjectResolver.getSciObject(element);
        if (!(sciObject instanceof SciElement))
            return null;

        sciElement = (SciElement)sciObject;

        return sciElement.getTagList();
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return true;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        SciTagList tagList = getTagList2(element);
        return tagList != null;
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        SciElement sciElement;

        // The SciElement is resolved separately from the tag list, so a TaggedElement whose source
        // is not a SciElement can be read but is never writable.
        SciObject sciObject = SciObjectResolver.getSciObject(element);
        if (!(sciObject instanceof SciElement))
            return false;

        sciElement = (SciElement)sciObject;
        SciTagList tagList = getTagList2(element);
        if (tagList == null)
            return false;

        return !sciElement.isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DocProperty());
    }

    public void setProperty(RwiPropertyMap element, String value)
    {
        SciTagList tagList = getTagList2(element);
        if (tagList == null)
            return;

        // The write goes ahead whenever a tag list exists; isPropertyWritable is not consulted
        // here.
        tagList.setTagValue(null, value);
    }
}
