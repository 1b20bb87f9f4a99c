/*
 * Checks a setProperty call without performing it. The outcome is reported only by throwing
 * ValidationException with code 1, 2 or 3. Code 1 means the owner or element is missing, or the
 * property is not readable. Otherwise the code depends on canSetProperty: 3 if the value can be
 * set, 2 if it cannot. The argument order and the Boolean-versus-String choice follow
 * SetPropertyQuery.
 */
package com.cyrenia.together.impl.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

/**
 * Validation counterpart of SetPropertyQuery: always reports its result by throwing a ValidationException.
 */
public class SetPropertyValidationQuery extends VoidQuery {
    public Query symbol;
    public Query propertyName;
    public Query propertyValue;

    public SetPropertyValidationQuery(Query symbol, Query valueName, Query valueSymbol) {
        this.symbol = symbol;
        this.propertyName = valueName;
        this.propertyValue = valueSymbol;
    }

    public Object execute(Context context) {
        RwiElementOwner elementOwner = (RwiElementOwner)symbol.execute(context);
        if (elementOwner == null) {
            throw new ValidationException(1);
        }
        RwiPropertyMap rwiElement = elementOwner.getRwiElement();
        if(rwiElement == null) {
            throw new ValidationException(1);
        }

        String name = (String) propertyName.execute(context);

        // The readability check runs before the value query is evaluated, so a code-1 result never
        // evaluates the third argument.
        if(rwiElement.isPropertyReadable(name) == false) {
            throw new ValidationException(1);
        }

        Object value = propertyValue.execute(context);

        boolean cansetProperty = false;

        if(!(value instanceof String) && value != null) {
            cansetProperty = rwiElement.canSetProperty(name, ((Boolean) value).booleanValue());
        } else {
            cansetProperty = rwiElement.canSetProperty(name, (String) value);
        }

        // Every path through execute ends in a throw, so the declared return value is never
        // produced.
        if(cansetProperty)
            throw new ValidationException(3);
        else
            throw new ValidationException(2);
    }
}
