package com.cyrenia.together.service.rwi.query;

import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Anything that holds a reference to a model element.
 */
public interface RwiReferenceOwner extends RwiReferenceService {
    String oi_className = "com.cyrenia.together.service.rwi.query.RwiReferenceOwner";

    RwiReference getRwiReference();
}
