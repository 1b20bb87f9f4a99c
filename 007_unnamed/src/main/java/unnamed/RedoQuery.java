/*
 * Binds redo in both contexts: the command overload redoes when it can, and the validation
 * overload reports availability as a ValidationException code.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.tools.ClassMap;

/**
 * Command bound to "redo". When redo is available it asks the TaskScheduler's undoer to redo the
 * last undone change.
 */
public class RedoQuery extends VoidQuery {
    /**
     * Checks availability first, so redo is requested only when isRedoAvailable reports true.
     * Returns null whether or not anything happened.
     */
    public Object execute(Context context) {
        // Each call fetches the undoer again from TaskScheduler.getInstance() instead of holding
        // it in a field.
        if (TaskScheduler.getInstance().getUndoer().isRedoAvailable()) {
            TaskScheduler.getInstance().getUndoer().redo();
        }

        return null;
    }

    /**
     * Both overloads take no arguments; the builders ignore args and create a fresh query for each
     * build.
     */
    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] args) throws QueryException {
                        return new RedoQuery();
                    }
                },
                "redo",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{});

        QueryManager.getInstance().registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] args) throws QueryException {
                        // Anonymous validation query that never returns normally: code 3 when redo
                        // is available, code 2 when it is not.
                        return new VoidQuery() {
                            public Object execute(Context context) {
                                if (TaskScheduler.getInstance().getUndoer().isRedoAvailable()) {
                                    throw new ValidationException(3);
                                }

                                throw new ValidationException(2);
                            }
                        };
                    }
                },
                "redo",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
                },
                new Class[]{});
    }
}
