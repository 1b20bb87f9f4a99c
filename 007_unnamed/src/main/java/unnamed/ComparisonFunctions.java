/*
 * Builds the comparison nodes of the query language. registerFunctions registers one builder per
 * operator text, and each builder makes a node that holds the operator index and its two operand
 * queries. When run, a node runs both operands in the same context. Equality is tested by
 * reference, by text without case, or by equals, while the four orderings go through compare and
 * turn the sign of its result into a Boolean.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

/**
 * The comparison operators of the query language: "==" (strings compared without case, like
 * "!="), "<", "<=", ">" and ">=" (numbers by value, other values by their text).
 */
public class ComparisonFunctions extends BooleanQuery {
    /**
     * Each constant is the index of its text in OPERATORS, which registerFunctions and toString
     * both rely on.
     */
    public static final int EQUAL = 0;
    public static final int LESS = 1;
    public static final int LESS_EQUAL = 2;
    public static final int GREATER = 3;
    public static final int GREATER_EQUAL = 4;
    public static final String[] OPERATORS = { "==", "<", "<=", ">", ">=" };

    public int operator;
    public Query leftQuery;
    public Query rightQuery;

    public ComparisonFunctions(int operator, Query leftQuery, Query rightQuery) {
        this.operator = operator;
        this.leftQuery = leftQuery;
        this.rightQuery = rightQuery;
    }

    public Object execute(Context context) {
        Object left = leftQuery.execute(context);
        Object right = rightQuery.execute(context);
        if (operator == EQUAL) {
            if (left == right)
                return Boolean.TRUE;
            // Two nulls are already equal by the reference test above, so here only one side is
            // null and the result is false.
            if (left == null || right == null)
                return Boolean.FALSE;
            if (left instanceof String && right instanceof String)
                return ((String) left).equalsIgnoreCase((String) right) ? Boolean.TRUE : Boolean.FALSE;
            return left.equals(right) ? Boolean.TRUE : Boolean.FALSE;
        }
        // An order needs two values.
        if (left == null || right == null)
            return Boolean.FALSE;
        int c = compare(left, right);
        boolean result;
        switch (operator) {
        case LESS:
            result = c < 0;
            break;
        case LESS_EQUAL:
            result = c <= 0;
            break;
        case GREATER:
            result = c > 0;
            break;
        // Default covers GREATER_EQUAL and also any operator value outside 1 to 3.
        default:
            result = c >= 0;
        }
        return result ? Boolean.TRUE : Boolean.FALSE;
    }

    /** Numbers (or number texts) by value, anything else by its text. */
    public static int compare(Object left, Object right) {
        try {
            // If either side is not a Number and its trimmed text does not parse, both sides are
            // compared as text. For example, 10 against "9" gives 1 by value, but "10" against "x"
            // compares the texts and gives a negative result, since '1' sorts before 'x'.
            double l = left instanceof Number ? ((Number) left).doubleValue() : Double.parseDouble(left.toString().trim());
            double r = right instanceof Number ? ((Number) right).doubleValue() : Double.parseDouble(right.toString().trim());
            return l < r ? -1 : (l > r ? 1 : 0);
        } catch (NumberFormatException e) {
            return left.toString().compareTo(right.toString());
        }
    }

    public static void registerFunctions() {
        for (int i = 0; i < OPERATORS.length; i++) {
            // A new final copy on each pass gives each builder its own operator index; queries[0]
            // and queries[1] are the left and right operands.
            final int op = i;
            QueryManager.getInstance().registerFunction(new QueryBuilder() {
                public Query execute(Query[] queries) throws QueryException {
                    return new ComparisonFunctions(op, queries[0], queries[1]);
                }
            }, OPERATORS[i], null, new Class[] { null, null });
        }
    }

    public String toString() {
        return leftQuery + " " + OPERATORS[operator] + " " + rightQuery;
    }
}
