/*
 * Binds undo in both contexts: the command overload undoes when it can, and the validation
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
 * Command bound to "undo". When undo is available it asks the TaskScheduler's undoer to undo the
 * last change.
 */
public class UndoQuery extends VoidQuery {
    /**
     * Checks availability first, so undo is requested only when isUndoAvailable reports true.
     * Returns null whether or not anything happened.
     */
    public Object execute(Context context) {
        // Each call fetches the undoer again from TaskScheduler.getInstance() instead of holding
        // it in a field.
        if (TaskScheduler.getInstance().getUndoer().isUndoAvailable()) {
            TaskScheduler.getInstance().getUndoer().undo();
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
                        return new UndoQuery();
                    }
                },
                "undo",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{});

        QueryManager.getInstance().registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] args) throws QueryException {
                        // Anonymous validation query that never returns normally: code 3 when undo
                        // is available, code 2 when it is not.
                        return new VoidQuery() {
                            public Object execute(Context context) {
                                if (TaskScheduler.getInstance().getUndoer().isUndoAvailable()) {
                                    throw new ValidationException(3);
                                }

                                throw new ValidationException(2);
                            }
                        };
                    }
                },
                "undo",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
                },
                new Class[]{});
    }
}
