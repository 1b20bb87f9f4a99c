/*
 * Base class for queries whose result class is looked up by name through ClassMap as the inspector
 * property view class; subclasses supply execute.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.tools.ClassMap;

public abstract class AbstractInspectorPropertyQuery
        implements Query {

    public abstract Object execute(Context context);


    public Class getResultClass() {
        return ClassMap.forName("com.cyrenia.component.inspector.InspectorPropertyView");
    }

}
