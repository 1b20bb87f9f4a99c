/*
 * Color query that builds an AWT Color from three integer sub-queries, clamping each channel to
 * 0..255. When all three are constant queries, the color is computed once in the constructor and
 * returned on every execute; otherwise execute evaluates the sub-queries against the given context
 * on each call.
 */
package unnamed;

import com.cyrenia.component.query.ColorQuery;
import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;

import java.awt.Color;

public class RgbQuery extends ColorQuery {

    public static Class integerClass;

    public Color color = null;

    public Query red;
    public Query green;
    public Query blue;

    private int channelValue(Query c, Context context) {
        // Each sub-query must return an Integer; out-of-range values are clamped, so 300 becomes
        // 255 and -5 becomes 0.
        int val = ((Integer) c.execute(context)).intValue();
        if (val < 0) {
                val = 0;
        }
        if (val > 255) {
            val = 255;
        }
        return val;
    }

    public RgbQuery(Query r, Query g, Query b) {
                        
        // Constant channels are evaluated with a null context.
        if (r instanceof ConstantQuery &&
            g instanceof ConstantQuery &&
            b instanceof ConstantQuery) {
            color = new Color(channelValue(r, null),
                              channelValue(g, null),
                              channelValue(b, null));            
        }
        red = r;
        green = g;
        blue = b;
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A class that cannot be found is rethrown as an Error, so callers need no
            // checked-exception handling.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public Object execute(Context context) {
     
        if (color != null) {
            return color;
        }
        return new Color(
            channelValue(red, context),
            channelValue(green, context),
            channelValue(blue, context));
    }

    static public void registerRgbFunction() {
        // Registers RGB with three Integer parameter types; the first operand loads the class into
        // integerClass when it is still null, and the other two reuse it.
        QueryManager.getInstance().registerFunction(
            new QueryBuilderImpl(),
            "RGB",
            null,
            new Class[] {
                integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")),
                integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer")),
                integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))});
    }

    public String toString() {
        return new StringBuffer("RGB(").append(red).append(", ").append(green).append(", ").append(blue).append(")").toString();
    }
}
