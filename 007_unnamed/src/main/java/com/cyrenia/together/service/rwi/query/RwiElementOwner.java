package com.cyrenia.together.service.rwi.query;

import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Anything that holds a model element, such as a query context or a query result.
 */
public interface RwiElementOwner extends RwiElementService {
    String oi_className = "com.cyrenia.together.service.rwi.query.RwiElementOwner";

    RwiElement getRwiElement();
}
