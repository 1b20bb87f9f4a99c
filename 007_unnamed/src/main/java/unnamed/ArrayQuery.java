package unnamed;

import COM.objectspace.jgl.Array;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;

/**
 * An array literal of the query language, {a, b, c}: evaluates its element queries in the
 * context, in order, and gives their values as a Sequence (as ChoiceField's values are read).
 */
public class ArrayQuery implements Query {
    public Array elements;

    public ArrayQuery(Array elements) {
        this.elements = elements;
    }

    public Object execute(Context context) {
        Array values = new Array();
        for (int i = 0; i < elements.size(); i++)
            values.add(((Query) elements.at(i)).execute(context));
        return new ArraySequence(values);
    }

    public Class getResultClass() {
        return Sequence.class;
    }
}
