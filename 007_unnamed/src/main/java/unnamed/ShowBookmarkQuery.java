/*
 * Registers "showBookmarks" with the QueryManager for two context types. A CommandContext gets a
 * ShowBookmarkQuery, whose execute opens the bookmarks dialog through BookmarkManager; a
 * ValidationContext gets an AlwaysShowValidationQuery.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.AlwaysShowValidationQuery;
import com.cyrenia.together.tools.ClassMap;

/**
 * Command query function "showBookmarks()": opens the editor's bookmarks dialog.
 */
public class ShowBookmarkQuery extends VoidQuery {

    public Object execute(Context context) {
        // Nothing comes back from the dialog, so the query returns null as a VoidQuery.
        BookmarkManager.showDialog();
        return null;
    }

    public static void registerShowBookmark() {
        // No argument classes are declared; the builder ignores args and makes a new query on
        // every call.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new ShowBookmarkQuery();
            }
        }, "showBookmarks", new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") }, new Class[0]);
        // A second registration under the same name for validation, which never opens the dialog.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new AlwaysShowValidationQuery();
            }
        }, "showBookmarks", new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") }, new Class[0]);
    }
}
