/*
 * Resolves type queries in a fixed order: String first, then any type this context itself is, then
 * the parent context. The values and the parent are public fields set by the constructor and read
 * on each query.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.util.exception.CastNotSupportedException;

/**
 * Query context holding a set of values, delegating unknown types to a
 * parent context.
 */
public class MenuContext
        extends DefaultContext
        implements NavigatorQueryContext {
    @Override
    public Object getInstanceOf(Class clazz) {
        if (String.class.isAssignableFrom(clazz)) {
            // Only the first element is tried. With no elements or a failed cast the method
            // returns null, and the exception is swallowed.
            String elem = null;
            IconNode[] elems = getElements();
            if (elems != null && elems.length > 0) {
                try {
                    elem = (String) elems[0].castTo(String.class);
                }
                catch (CastNotSupportedException e) {
                }
            }
            return elem;
        }
        else {
            // True for MenuContext and for each of its supertypes, such as DefaultContext and
            // NavigatorQueryContext, so this context returns itself.
            if (clazz.isAssignableFrom(getClass())) {
                return this;
            }
            else {
                if (parent != null) {
                    return parent.getInstanceOf(clazz);
                }
                else {
                    // With no parent, an unmatched type throws here, while isInstanceOf answers
                    // false for the same type.
                    throw new ClassCastException(clazz.getName());
                }
            }
        }
    }

    public IconNode[] getElements() {
        return values;
    }

    @Override
    public boolean isInstanceOf(Class clazz) {
        if (String.class.isAssignableFrom(clazz)) {
            // Reports true for String even when getInstanceOf would return null because no element
            // can be cast.
            return true;
        }
        else {
            if (clazz.isAssignableFrom(getClass())) {
                return true;
            }
            else {
                if (parent != null) {
                    return parent.isInstanceOf(clazz);
                }
                else {
                    return false;
                }
            }
        }
    }

    public IconNode[] values;
    public Context parent;

    /**
     * Constructs a new menu context with the given
     * elements and a parent context.
     *
     * @param values the values of this context.
     * @param parent the parent context.
     */
    public MenuContext(IconNode[] values, Context parent) {
        this.values = values;
        this.parent = parent;
    }

}
