package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciTag;

/**
 * One tag of an element's tag list seen as a property: the tag's name and value. Tag properties
 * are the element's plain (non-'$') properties; BaseReference reads and adds them through the
 * element's tag list and wraps each tag in a TagProperty.
 */
public class TagProperty implements RwiProperty {
    public final SciTag tag;

    public TagProperty(SciTag tag) {
        this.tag = tag;
    }

    /**
     * Called with the other property registrations (PluginRegistry). Tag properties need no
     * custom property provider: every name without a leading '$' that no provider claims is
     * served from the element's tag list (BaseReference.isTagProperty), so nothing is
     * registered with the extension manager.
     */
    public static void register() {
    }

    public SciTag getTag() {
        return tag;
    }

    public String getName() {
        return tag.getName();
    }

    public String getValue() {
        return tag.getValue();
    }

    /** A tag has no subproperties. */
    public RwiPropertyMap getSubproperties() {
        return null;
    }

    public boolean isWritable() {
        return tag.canSetValue(tag.getValue());
    }

    public boolean canSetValue(String value) {
        return tag.canSetValue(value);
    }

    public void setValue(String value) {
        tag.setValue(value);
    }
}
