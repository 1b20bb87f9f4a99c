package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

/**
 * Moves the ends of the links it is applicable to, in place of the default operations.
 */
public interface RwiEditLinkProvider {
    boolean isApplicable(RwiLink link);
    boolean canSetSource(RwiLink link, RwiElement source);
    void setSource(RwiLink link, RwiElement source);
    boolean canSetDestination(RwiLink link, RwiElement destination);
    void setDestination(RwiLink link, RwiElement destination);
}
