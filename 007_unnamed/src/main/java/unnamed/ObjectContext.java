/*
 * Wraps one object as a query context and answers type queries by assignability from the object's
 * runtime class; a type the object does not match gives null.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;

public final class ObjectContext extends DefaultContext {

    public final Object value;

    public ObjectContext(Object value) {
        this.value = value;
    }

    public Object getInstanceOf(Class type) {
        return type.isAssignableFrom(value.getClass()) ? value : null;
    }

    public boolean isInstanceOf(Class type) {
        return type.isAssignableFrom(value.getClass());
    }
}
