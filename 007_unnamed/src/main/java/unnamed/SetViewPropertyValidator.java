/*
 * Checks the arguments of setViewProperty and answers only by throwing a ValidationException,
 * never returning normally. Code 1 is thrown for a missing owner or reference or a property that
 * is not writable, 2 when the reference refuses the value, and 3 when it accepts it.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;

public class SetViewPropertyValidator extends VoidQuery {
    public Query ownerQuery;
    public Query propertyNameQuery;
    public Query valueQuery;

    public SetViewPropertyValidator(Query ownerQuery, Query propertyNameQuery, Query valueQuery) {
        this.ownerQuery = ownerQuery;
        this.propertyNameQuery = propertyNameQuery;
        this.valueQuery = valueQuery;
    }

    public Object execute(Context context) {
        RwiReferenceService owner = (RwiReferenceOwner) this.ownerQuery.execute(context);
        if (owner == null) {
            throw new ValidationException(1);
        } else {
            RwiPropertyMap propertyMap = owner.getRwiReference();
            if (propertyMap == null) {
                throw new ValidationException(1);
            } else {
                String propertyName = (String) this.propertyNameQuery.execute(context);
                if (!propertyMap.isPropertyWritable(propertyName)) {
                    throw new ValidationException(1);
                } else {
                    // The value is evaluated only after the writability check; as in the query, a
                    // non-null value that is not a String is cast to Boolean.
                    Object value = this.valueQuery.execute(context);
                    boolean canSet;
                    if (!(value instanceof String) && value != null) {
                        canSet = propertyMap.canSetProperty(propertyName, ((Boolean) value).booleanValue());
                    } else {
                        canSet = propertyMap.canSetProperty(propertyName, (String) value);
                    }

                    if (canSet) {
                        throw new ValidationException(3);
                    } else {
                        throw new ValidationException(2);
                    }
                }
            }
        }
    }
}
