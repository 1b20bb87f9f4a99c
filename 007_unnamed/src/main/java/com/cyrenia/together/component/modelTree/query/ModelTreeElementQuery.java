/*
 * Abstract base for queries whose result class is ModelTreeElement, looked up by name through
 * ClassMap. Subclasses supply execute for a given context.
 */
package com.cyrenia.together.component.modelTree.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.tools.ClassMap;

public abstract class ModelTreeElementQuery implements Query
{
    public Class getResultClass()
    {
        return ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement");
    }

    public abstract Object execute(Context context);
}
