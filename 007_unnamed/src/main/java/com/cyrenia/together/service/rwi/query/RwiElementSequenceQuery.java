package com.cyrenia.together.service.rwi.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * Base class for a query whose result is a sequence of model elements.
 */
public abstract class RwiElementSequenceQuery implements Query {
    public abstract Object execute(Context context);

    public Class getResultClass() {
        return RwiElementSequence.class;
    }
}
