package unnamed;

import com.cyrenia.component.query.ColorQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Parses text of the form "r,g,b" into a Color, returning null on any malformed input.
 */
public class RgbStringQuery extends ColorQuery
{
    public Query operand;

    public RgbStringQuery(Query operand)
    {
        this.operand = operand;
    }

    public Object execute(Context context)
    {
        String value = (String) operand.execute(context);
        if (value == null) return null;
        // Only the whole string is trimmed; spaces around inner tokens make parseInt fail, so " 1,
        // 2,3" gives null.
        StringTokenizer st = new StringTokenizer(value.trim(), ",");
        int red;
        int green;
        int blue;

        try {
            if (st.hasMoreTokens()) {
                red = Integer.parseInt(st.nextToken());
            } else {
                return null;
            }

            if (st.hasMoreTokens()) {
                green = Integer.parseInt(st.nextToken());
            } else {
                return null;
            }

            if (st.hasMoreTokens()) {
                blue = Integer.parseInt(st.nextToken());
            } else {
                return null;
            }

            // A fourth component, as in "1,2,3,4", is rejected rather than ignored.
            if (st.hasMoreTokens()) {
                return null;
            }

            // Values outside 0..255 make Color throw IllegalArgumentException, which is caught
            // below and gives null.
            return new Color(red, green, blue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String toString()
    {
        return new StringBuffer("RGB(")
            .append(operand)
            .append(")")
            .toString();
    }

    public static void register()
    {
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] operands)
				throws QueryException {
                    // Only the first operand is used; the signature registered below declares one
                    // String argument.
                    return new RgbStringQuery(operands[0]);
                }
            },
            "RGB",
            null,
            new Class[] {String.class});
    }
}
