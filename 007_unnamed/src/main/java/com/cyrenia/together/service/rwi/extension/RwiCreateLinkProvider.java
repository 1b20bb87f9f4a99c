package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

/**
 * Creates the links of the shape types it is applicable to, in place of the default creation.
 */
public interface RwiCreateLinkProvider {
    boolean isApplicable(String shapeType, RwiElement source, RwiElement destination);
    RwiLink createOutgoingLink(String shapeType, RwiElement source, RwiElement destination);
}
