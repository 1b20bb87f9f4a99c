/*
 * Exposes a member's "associates" tag as the custom property "$associates" on maps that wrap a
 * member. Each accessor casts the map to MemberElementAdapter, takes the member's tag list and
 * works through it: reads return the text of the tag's code reference, and writes create the tag
 * with an empty value when it is absent, then set that reference text. A null tag list makes reads
 * return null, checks return false and writes do nothing. register must run for the model to
 * consult this provider.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;

/**
 * Custom property $associates that reads and writes the "associates" tag of a
 * class member.
 */
public class AssociatesProperty extends RwiPropertyProviderAdapter {
    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String propertyValue) {
        SciTagList tagList = ((SciElement) ((MemberElementAdapter) rwiPropertyMap).getMember()).getTagList();
        if (tagList == null) {
            return false;
        }
        // A null value asks whether the tag value may be cleared; any other value is checked as an
        // empty tag value, the form setProperty first creates.
        return propertyValue == null ? tagList.canSetTagValue(null) : tagList.canSetTagValue("");
    }

    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean propertyValue) {
        // Boolean values are never accepted; the property takes only text.
        return false;
    }

    @Override
    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        SciTagList tagList = ((SciElement) ((MemberElementAdapter) rwiPropertyMap).getMember()).getTagList();
        if (tagList == null) {
            return null;
        }
        SciTag tag = tagList.getTag("associates");
        if (tag == null) {
            return null;
        }
        // The tag value is read as a code reference, so the property shows the reference text
        // rather than the raw tag string; no reference gives null.
        SciReference reference = tag.getValueAsReference();
        if (reference == null) {
            return null;
        }
        return reference.getReferenceText();
    }

    @Override
    public String getPropertyName() {
        return "$associates";
    }

    @Override
    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        return rwiPropertyMap instanceof MemberElementAdapter;
    }

    @Override
    public boolean isPropertyReadable(RwiPropertyMap propertyMap) {
        return propertyMap instanceof MemberElementAdapter;
    }

    @Override
    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        SciObject member = (SciObject) ((MemberElementAdapter) rwiPropertyMap).getMember();
        // Writability follows the member's own read-only flag, not a "$readOnly" map property.
        return !member.isReadOnly();
    }

    /**
     * Register the property with Together.
     */
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new AssociatesProperty());
    }

    @Override
    public void setProperty(RwiPropertyMap rwiPropertyMap, String propertyValue) {
        SciTagList tagList = ((SciElement) ((MemberElementAdapter) rwiPropertyMap).getMember()).getTagList();
        if (tagList == null) {
            return;
        }
        if (propertyValue == null) {
            // A null value passes null to the tag list for the "associates" tag.
            tagList.setTagValue("associates", null);
        } else {
            SciTag tag = tagList.getTag("associates");
            if (tag == null) {
                // A missing tag is first created with an empty value and looked up again so its
                // reference can be filled in; if it still cannot be found or holds no reference,
                // the write stops silently.
                tagList.setTagValue("associates", "");
                tag = tagList.getTag("associates");
            }
            if (tag == null) {
                return;
            }
            SciReference reference = tag.getValueAsReference();
            if (reference == null) {
                return;
            }
            reference.setReferenceText(propertyValue);
        }
    }
}
