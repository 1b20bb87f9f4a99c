package com.cyrenia.together.component.ide;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Holder of an <code>IdeContext</code> object.
 */

public interface IdeContextHolder {

    /**
     * @return IdeContext object
     */
    IdeContext getIdeContext();
}
