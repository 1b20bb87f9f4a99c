package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * One argument of SetLayoutConstraints, such as maxWidth(200): a value (number, flag or text)
 * given as a constant or as a query evaluated per diagram item, and applied to the item's
 * layout type.
 */
public abstract class LayoutConstraint implements Query {
    public int intValue;
    public boolean booleanValue = true;
    public String stringValue;
    public Query valueQuery;

    public void setIntValue(int value) {
        intValue = value;
    }

    public void setBooleanValue(boolean value) {
        booleanValue = value;
    }

    public void setStringValue(String value) {
        stringValue = value;
    }

    public void setValueQuery(Query query) {
        valueQuery = query;
    }

    /** True when the value is a constant, so it can go into the shared layout type at once. */
    public boolean isConstant() {
        return valueQuery == null;
    }

    public void apply(LayoutType type) {
        applyTo(type);
    }

    /**
     * Evaluates the value query in the item's context and applies the result; a value of another
     * type than number, flag or text leaves the previous value.
     */
    public void applyInContext(Context context, LayoutType type) {
        if (valueQuery != null) {
            Object value = valueQuery.execute(context);
            if (value instanceof Integer)
                intValue = ((Integer) value).intValue();
            if (value instanceof Boolean)
                booleanValue = ((Boolean) value).booleanValue();
            if (value instanceof String)
                stringValue = (String) value;
        }
        applyTo(type);
    }

    /** Sets this constraint's value on the layout type. */
    public abstract void applyTo(LayoutType type);

    /** A constraint stands for itself as a query argument. */
    public Object execute(Context context) {
        return this;
    }

    public Class getResultClass() {
        return LayoutConstraint.class;
    }
}
