/*
 * Registers string functions with the QueryManager in one call to registerFunctions. Each
 * registered QueryBuilder wraps its argument queries in a StringQuery, NumberQuery or
 * BooleanQuery. That query evaluates the arguments again on every execute, through the helpers str
 * and num. The helpers registerUnary and registerTest each register one function per name, and an
 * int kind picks the operation.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.NumberQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

/**
 * The standard string functions of the query language (registered at start-up by the query
 * manager): "+" joins a string with any value (either side), and length, substring (from, or
 * from and to), toUpperCase, toLowerCase, trim, indexOf, contains, startsWith, endsWith. A null
 * string argument counts as "".
 */
public class StringFunctions {

    /**
     * Runs the argument query against the context. A null result becomes "" and any other value is
     * converted with toString.
     */
    static String str(Query q, Context c) {
        Object v = q.execute(c);
        return v == null ? "" : v.toString();
    }

    /**
     * A Number is truncated with intValue, so 2.9 gives 2. Any other value is parsed from its
     * trimmed text, so "3 " gives 3. A null value becomes the text "null", which parseInt rejects
     * with a NumberFormatException.
     */
    static int num(Query q, Context c) {
        Object v = q.execute(c);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
    }

    /**
     * Argument type signatures handed to registerFunction: one string, or two strings.
     */
    private static final Class[] STRING = { String.class };
    private static final Class[] STRING_STRING = { String.class, String.class };

    public static void registerFunctions() {
        QueryManager qm = QueryManager.getInstance();

        // One builder instance serves all three registrations below. The joined result is always
        // args[0] followed by args[1], whichever side was declared as the string.
        QueryBuilder concat = new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new StringQuery() {
                    public Object execute(Context c) {
                        return str(args[0], c) + str(args[1], c);
                    }
                };
            }
        };
        // Registering "+" twice lets the string operand stand on either side. The Object operand
        // goes through str, so a null operand adds nothing. "concat" is registered only with the
        // string first.
        qm.registerFunction(concat, "+", null, new Class[] { String.class, Object.class });
        qm.registerFunction(concat, "+", null, new Class[] { Object.class, String.class });
        qm.registerFunction(concat, "concat", null, new Class[] { String.class, Object.class });

        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new NumberQuery() {
                    public Object execute(Context c) {
                        // A null string counts as "" and so has length 0.
                        return new Integer(str(args[0], c).length());
                    }
                };
            }
        }, "length", null, STRING);

        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new StringQuery() {
                    public Object execute(Context c) {
                        String s = str(args[0], c);
                        // The start index is clamped to 0..length. For "hello", 9 gives 5 and so
                        // "", and -2 gives 0 and so the whole string.
                        int from = Math.max(0, Math.min(s.length(), num(args[1], c)));
                        return s.substring(from);
                    }
                };
            }
        }, "substring", null, new Class[] { String.class, Number.class });

        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new StringQuery() {
                    public Object execute(Context c) {
                        String s = str(args[0], c);
                        int from = Math.max(0, Math.min(s.length(), num(args[1], c)));
                        // The end index is clamped to from..length, so it is never below the
                        // start. For "hello", 3, 1 the range is 3..3 and gives "". For "hello", 1,
                        // 99 the result is "ello".
                        int to = Math.max(from, Math.min(s.length(), num(args[2], c)));
                        return s.substring(from, to);
                    }
                };
            }
        }, "substring", null, new Class[] { String.class, Number.class, Number.class });

        // The kind code is 0 for upper case and 1 for lower case; any other value trims.
        registerUnary(qm, "toUpperCase", 0);
        registerUnary(qm, "toLowerCase", 1);
        registerUnary(qm, "trim", 2);

        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new NumberQuery() {
                    public Object execute(Context c) {
                        // The result is -1 when the second string is absent, and 0 when it is
                        // empty.
                        return new Integer(str(args[0], c).indexOf(str(args[1], c)));
                    }
                };
            }
        }, "indexOf", null, STRING_STRING);

        // The kind code is 0 for contains and 1 for startsWith; any other value means endsWith.
        registerTest(qm, "contains", 0);
        registerTest(qm, "startsWith", 1);
        registerTest(qm, "endsWith", 2);
    }

    /**
     * The kind is captured as a final value and tested on every execute, not once at registration.
     */
    private static void registerUnary(QueryManager qm, String name, final int kind) {
        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new StringQuery() {
                    public Object execute(Context c) {
                        String s = str(args[0], c);
                        return kind == 0 ? s.toUpperCase() : kind == 1 ? s.toLowerCase() : s.trim();
                    }
                };
            }
        }, name, null, STRING);
    }

    private static void registerTest(QueryManager qm, String name, final int kind) {
        qm.registerFunction(new QueryBuilder() {
            public Query execute(final Query[] args) throws QueryException {
                return new BooleanQuery() {
                    public Object execute(Context c) {
                        String s = str(args[0], c);
                        String t = str(args[1], c);
                        // contains is done with indexOf >= 0. An empty second string makes all
                        // three tests true.
                        boolean r = kind == 0 ? s.indexOf(t) >= 0 : kind == 1 ? s.startsWith(t) : s.endsWith(t);
                        return Boolean.valueOf(r);
                    }
                };
            }
        }, name, null, STRING_STRING);
    }
}
