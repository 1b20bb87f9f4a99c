/*
 * Provides a "+" query function that adds a number of days to a date string. register installs a
 * builder under "+" for a (String, Number) signature. The builder wraps the two operand queries.
 * execute evaluates both operands for a context, parses the left one as a US short date, shifts it
 * and formats it back in the same style.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateAddQuery extends StringQuery {

    public Query leftOperand;
    public Query rightOperand;

    public DateAddQuery(Query leftOperand, Query rightOperand) {
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    /**
     * Cached Class objects for the registered parameter types; register fills them on its first
     * call and reuses them afterwards.
     */
    public static Class stringClass, numberClass;

    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing core class becomes an unchecked NoClassDefFoundError, so callers of
            // classForName handle no checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Object execute(Context ctx) {
        String dateStr = (String) leftOperand.execute(ctx);
        Number num = (Number) rightOperand.execute(ctx);
        // A null right operand leaves the offset at zero, so the date is only reformatted;
        // intValue drops fractions, so 2.7 adds 2 days.
        int daysCount = 0;
        if (num != null) {
            daysCount = num.intValue();
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            // An unparseable left operand yields null rather than an exception.
            return null;
        }

        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        // Calendar is lenient by default, so out-of-range days roll over: day 30 plus 5 gives day
        // 35, which is carried into the following month, and negative counts move backwards.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + daysCount);
        return df.format(calendar.getTime());
    }

    public static void register() {
        QueryManager.getInstance().registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] params) throws QueryException {
                        return new DateAddQuery(params[0], params[1]);
                    }
                },
                "+",
                null,
                new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                              numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number")) });
    }

    public String toString() {
        return new StringBuffer().append(leftOperand).append(" + ").append(rightOperand).toString();
    }

}
