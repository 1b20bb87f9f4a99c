package unnamed;

import com.cyrenia.openapi.sci.SciObject;

/**
 * An element of the design model as its property providers see it: the source model object it
 * stands for, whether it may be changed, and whether it is a reversed (derived) link.
 */
public interface DesignElement {

    SciObject getSciObject();

    boolean isReadOnly();

    boolean isReversed();
}
