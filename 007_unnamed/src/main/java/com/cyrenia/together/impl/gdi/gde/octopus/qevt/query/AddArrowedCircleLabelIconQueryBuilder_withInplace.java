/*
 * Builds an AddArrowedCircleLabelIconQuery like the four-argument builder, but also forwards a
 * fifth argument query.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.qevt.query;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class AddArrowedCircleLabelIconQueryBuilder_withInplace  implements QueryBuilder {
    public Query execute(Query args[]) throws QueryException {
        // Requires five arguments; a shorter array throws ArrayIndexOutOfBoundsException.
        return new AddArrowedCircleLabelIconQuery(args[0],args[1],args[2],args[3],args[4]);
    }
}
