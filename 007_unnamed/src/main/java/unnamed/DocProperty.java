package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;

/**
 * Exposes an element's documentation text as "$doc", stored as the untagged value of its tag list.
 */
public class DocProperty extends RwiPropertyProviderAdapter
{
    public DocProperty()
    {
    }

    /**
     * Text writes are allowed exactly when the element is writable; boolean writes never are.
     */
    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        return isPropertyWritable(paramRwiPropertyMap);
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        return false;
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        SciTagList localSciTagList = getTagList2(paramRwiPropertyMap);
        if (localSciTagList == null)
            return null;

        // the untagged value holds the documentation text
        return localSciTagList.getTagValue(null);
    }

    public String getPropertyName()
    {
        return "$doc";
    }

    /**
     * TaggedElement maps supply their own tag list; otherwise the resolved source object must be a
     * SciElement. Returns null when neither applies.
     */
    private SciTagList getTagList2(RwiPropertyMap paramRwiPropertyMap)
    {
        SciElement localSciElement;

        if (paramRwiPropertyMap instanceof TaggedElement)
            return ((TaggedElement)paramRwiPropertyMap).getTagList();

        SciObject localSciObject = SciObjectResolver.getSciObject(paramRwiPropertyMap);
        if (!(localSciObject instanceof SciElement))
            return null;

        localSciElement = (SciElement)localSciObject;

        return localSciElement.getTagList();
    }

    /**
     * Every map is accepted here; readability and writability then filter out maps without a tag
     * list.
     */
    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return true;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        SciTagList localSciTagList = getTagList2(paramRwiPropertyMap);
        return localSciTagList != null;
    }

    /**
     * Requires a resolved SciElement even when a TaggedElement would supply a tag list, so such
     * maps are readable but may not be writable.
     */
    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        SciElement localSciElement;

        SciObject localSciObject = SciObjectResolver.getSciObject(paramRwiPropertyMap);
        if (!(localSciObject instanceof SciElement))
            return false;

        localSciElement = (SciElement)localSciObject;
        SciTagList localSciTagList = getTagList2(paramRwiPropertyMap);
        if (localSciTagList == null)
            return false;

        return !localSciElement.isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DocProperty());
    }

    /**
     * Silently ignores maps with no tag list instead of failing.
     */
    public void setProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        SciTagList localSciTagList = getTagList2(paramRwiPropertyMap);
        if (localSciTagList == null)
            return;

        localSciTagList.setTagValue(null, paramString);
    }
}
