package unnamed;

import com.cyrenia.component.query.Context;

/**
 * Query context of the navigator (and its menus): the nodes the query is run for.
 */
public interface NavigatorQueryContext extends Context {
    IconNode[] getElements();
}
