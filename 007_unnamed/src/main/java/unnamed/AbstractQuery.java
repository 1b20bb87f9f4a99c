package unnamed;

import com.cyrenia.component.query.AnyClass;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * Base of the inspector field macros ("DateField", "FontName", "PathEditor" ...): each builds the
 * editor of one property from the inspector context it is executed in.
 */
public abstract class AbstractQuery implements Query {

    public abstract Object execute(Context context);

    /** The editors made differ from macro to macro, so any class may come back. */
    public Class getResultClass() {
        return AnyClass.class;
    }
}
