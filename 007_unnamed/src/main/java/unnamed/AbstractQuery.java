package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.tools.ClassMap;

/**
 * Base of the inspector field macros ("DateField", "FontName", "PathEditor" ...): each builds the
 * editor of one property from the inspector context it is executed in.
 */
public abstract class AbstractQuery implements Query {

    public abstract Object execute(Context context);

    /** Each macro makes an inspector property view (the item of a custom inspector). */
    public Class getResultClass() {
        return ClassMap.forName("com.cyrenia.component.inspector.InspectorPropertyView");
    }
}
