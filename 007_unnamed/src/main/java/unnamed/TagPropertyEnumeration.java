package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import java.util.NoSuchElementException;

/**
 * The tags of a tag list (all of them, or those with one name) as TagProperty values. The
 * untagged entry (the documentation text, null name) is not a tag property - it is "$doc" - and
 * is skipped. A null tag list enumerates nothing.
 */
public class TagPropertyEnumeration implements RwiPropertyEnumeration {
    public final SciTagEnumeration tags;
    /** The properties belong to a design-model element (BaseReference's property domain). */
    public final boolean design;
    public SciTag next;

    public TagPropertyEnumeration(SciTagList list, boolean design) {
        this(list == null ? null : list.tags(), design);
    }

    public TagPropertyEnumeration(SciTagList list, String name, boolean design) {
        this(list == null ? null : list.tags(name), design);
    }

    public TagPropertyEnumeration(SciTagEnumeration tags, boolean design) {
        this.tags = tags;
        this.design = design;
        advance();
    }

    private void advance() {
        next = null;
        while (tags != null && tags.hasMoreElements()) {
            SciTag tag = tags.nextSciTag();
            if (tag != null && tag.getName() != null) {
                next = tag;
                return;
            }
        }
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public RwiProperty nextRwiProperty() {
        if (next == null)
            throw new NoSuchElementException();
        SciTag tag = next;
        advance();
        return new TagProperty(tag);
    }

    public Object nextElement() {
        return nextRwiProperty();
    }
}
