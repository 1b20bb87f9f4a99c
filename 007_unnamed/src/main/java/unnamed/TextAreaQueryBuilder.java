/*
 * Builds a TextAreaQuery from the first argument query alone, for the textArea function.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class TextAreaQueryBuilder implements QueryBuilder {

    public Query execute(Query qs[]) throws QueryException {
        return new TextAreaQuery(qs[0]);
    }

}
