package com.cyrenia.together.service.io.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * Base class for a query whose result is a sequence of virtual files.
 */
public abstract class VirtualFileQuery implements Query {
    public abstract Object execute(Context context);

    public Class getResultClass() {
        return VirtualFileSequence.class;
    }
}
