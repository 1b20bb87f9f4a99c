package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;

/**
 * A query context about one model element.
 */
public interface RwiElementContext extends Context, RwiElementOwner {
    String oi_className = "com.cyrenia.together.service.rwi.query.RwiElementContext";
}
