package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;

/**
 * A query context about one reference to a model element.
 */
public interface RwiReferenceContext extends Context, RwiReferenceOwner {
    String oi_className = "com.cyrenia.together.service.rwi.query.RwiReferenceContext";
}
