package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiDiagram;

/**
 * Base class for a query whose result is a diagram.
 */
public abstract class RwiDiagramQuery implements Query {
    public abstract Object execute(Context context);

    public Class getResultClass() {
        return RwiDiagram.class;
    }
}
