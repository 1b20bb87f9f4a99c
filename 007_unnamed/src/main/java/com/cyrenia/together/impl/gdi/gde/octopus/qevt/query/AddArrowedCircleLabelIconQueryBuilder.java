/*
 * Builds an AddArrowedCircleLabelIconQuery from four argument queries.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.qevt.query;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AddArrowedCircleLabelIconQueryBuilder implements QueryBuilder {
    
    /* (non-Javadoc)
     * @see com.cyrenia.component.query.QueryBuilder#execute(com.cyrenia.component.query.Query[])
     */
    public Query execute(Query[] args) throws QueryException {
        // Needs at least four arguments or indexing throws; any extra ones are ignored and the
        // fifth slot gets null.
        return new AddArrowedCircleLabelIconQuery(args[0], args[1], args[2], args[3], null);
    }
}
