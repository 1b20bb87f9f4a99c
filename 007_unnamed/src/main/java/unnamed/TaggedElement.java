package unnamed;

import com.cyrenia.openapi.sci.SciTagList;

/**
 * A design element that keeps its own tag list rather than the one of a code element behind it.
 */
public interface TaggedElement {

    SciTagList getTagList();
}
