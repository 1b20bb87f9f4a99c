/*
 * A validation query that ignores its context and always throws a ValidationException carrying
 * SHOW_COMMAND instead of returning a value.
 */
package com.cyrenia.together.service.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.VoidQuery;

public class AlwaysShowValidationQuery extends VoidQuery {
    
    public Object execute(Context context) {
        throw new ValidationException(ValidationException.SHOW_COMMAND);
    }
    
}
