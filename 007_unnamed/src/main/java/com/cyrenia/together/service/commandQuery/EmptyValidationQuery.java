package com.cyrenia.together.service.commandQuery;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.VoidQuery;

public class EmptyValidationQuery extends VoidQuery {

    /**
     * Returning normally, without throwing ValidationException, means the command is shown.
     */
    public Object execute(Context context) {
        // Empty in order to always show command.
        return null;
    }
}
