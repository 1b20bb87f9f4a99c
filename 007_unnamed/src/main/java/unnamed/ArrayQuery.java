package unnamed;

import COM.objectspace.jgl.Array;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * An array literal of the query language, {a, b, c}: evaluates its element queries in the
 * context, in order, and gives their values as an Object[].
 */
public class ArrayQuery implements Query {
    public Array elements;

    public ArrayQuery(Array elements) {
        this.elements = elements;
    }

    public Object execute(Context context) {
        Object[] values = new Object[elements.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((Query) elements.at(i)).execute(context);
        return values;
    }

    public Class getResultClass() {
        return Object[].class;
    }
}
