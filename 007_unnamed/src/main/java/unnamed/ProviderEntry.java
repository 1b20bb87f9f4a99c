package unnamed;

import com.cyrenia.component.query.Query;

/**
 * A property provider rule of the object inspector (PropertyProviderResolver): the query naming
 * the property (given to the provider's context as its key) and the query that makes the
 * provider, run in that context.
 */
public class ProviderEntry {
    public Query query;
    public Query factory;

    public ProviderEntry(Query query, Query factory) {
        this.query = query;
        this.factory = factory;
    }
}
