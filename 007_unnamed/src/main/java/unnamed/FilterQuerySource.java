package unnamed;

import com.cyrenia.component.query.Query;

/**
 * is the source for the parsed filter queries.
 */

public interface FilterQuerySource
{
   /**
    * Returns null when no filter of that name exists.
    */
   Query	getQuery( String filterName );
}
