package unnamed;

/**
 * Query context of the navigator (and its menus): the nodes the query is run for.
 */
public interface NavigatorQueryContext extends com.cyrenia.component.navigator.query.NavigatorContext {
    IconNode[] getElements();
}
