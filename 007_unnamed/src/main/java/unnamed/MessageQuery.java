/*
 * Implements the message query function. Under CommandContext it evaluates its single String
 * argument and prints the text through IdeMessageManagerAccess; under ValidationContext it is
 * bound to an EmptyValidationQuery. registerFunctions must run before QueryManager knows either
 * overload, and stringClass caches the String class between the two registrations.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.service.commandQuery.EmptyValidationQuery;
import com.cyrenia.together.tools.ClassMap;

public class MessageQuery extends VoidQuery {
    public Query query;

    public MessageQuery(Query query) {
        this.query = query;
    }

    public Object execute(Context context) {
        // The cast throws ClassCastException if the argument query yields a non-String; a null
        // result is passed on to printMessage.
        String message = (String) query.execute(context);
        // Passes 3 as the first argument and null for the last two; execute always returns null.
        IdeMessageManagerAccess.printMessage(3, message, null, null);

        return null;
    }


// Register functions

    static private Class stringClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so registration fails with an Error.
     */
    static private Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static public void registerFunctions() {
        QueryBuilder builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new MessageQuery(args[0]);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "message",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))
                });

// Empty validation for the message function
        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // The validation ignores args[0], and a fresh query is created on each build.
                return new EmptyValidationQuery();
            }
        };
        QueryManager.getInstance().registerFunction(builder, "message",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
                },
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))
                });
    }
}
