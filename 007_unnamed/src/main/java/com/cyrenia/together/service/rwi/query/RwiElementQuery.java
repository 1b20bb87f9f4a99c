package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Base class for a query whose result is a model element.
 */
public abstract class RwiElementQuery implements Query {
    public abstract Object execute(Context context);

    public Class getResultClass() {
        return RwiElement.class;
    }
}
