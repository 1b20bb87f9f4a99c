/*
 * Turns three parsed argument queries into an AddCompartmentQuery for the addCompartment function,
 * choosing the constructor by the second argument's declared result type.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AddCompartmentQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        // A String-typed second argument is an icon type name; any other result type is treated as
        // the item itself, and typeQuery is left null.
        if (qs[1].getResultClass() == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))))
            return new AddCompartmentQuery(qs[0], qs[1], qs[2]);
        return new AddCompartmentQuery(qs[0], null, qs[1], qs[2]);
    }

    public static Class class$(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }


    public static Class class$java$lang$String;

}
