package com.cyrenia.together.component.ide;

import com.cyrenia.openapi.ide.IdeContext;

public interface IdeContextEx extends IdeContext {

    /**
     * Stores a user parameter under the given name.
     */
    void setUserParameter(String parameterName, Object value);

}
