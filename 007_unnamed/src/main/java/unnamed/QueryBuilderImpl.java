package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;

/**
 * A <code>QueryBuilder</code> to create <code>RgbQuery</code>.
 * @see RgbQuery
 */
public class QueryBuilderImpl implements QueryBuilder {

    /**
     * Creates a Rgb Query from the first three sub-queries.
     * @param subQueries the sub-queries; the first three are used.
     * @return a <code>RgbQuery</code> built from the <code>subQueries</code>.
     * @see RgbQuery
     */
   public Query execute(Query[] subQueries) {
      // Needs at least three sub-queries, or an ArrayIndexOutOfBoundsException is thrown; any
      // extra ones are ignored.
      return new RgbQuery(subQueries[0],subQueries[1],subQueries[2]);
    }
}
