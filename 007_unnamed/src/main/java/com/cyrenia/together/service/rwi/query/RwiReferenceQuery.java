package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Base class for a query whose result is a reference to a model element.
 */
public abstract class RwiReferenceQuery implements Query {
    public abstract Object execute(Context context);

    public Class getResultClass() {
        return RwiReference.class;
    }
}
