package unnamed;

/**
 * What a message page is opened with: which kinds of message it shows (a mask of message
 * kinds), its title and, for pages filled by a query, the bookmark of the query and the
 * property naming the directory the page's query results refer to (both may be null).
 */
public interface MessagePageSpec {
    int getMask();

    String getName();

    String getQueryBookmark();

    String getQueryPageDirProp();
}
