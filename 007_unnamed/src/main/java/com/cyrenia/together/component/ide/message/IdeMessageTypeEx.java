package com.cyrenia.together.component.ide.message;

import com.cyrenia.openapi.ide.message.IdeMessageType;

/**
 * Defines an extended Message Window page type.
 * 
 * @see com.cyrenia.openapi.ide.message.IdeMessageType
 * 
 */
public interface IdeMessageTypeEx extends IdeMessageType {
    /**
     * Flag for a page that should not be made visible.
     * 
     */
    final int DO_NOT_MAKE_VISIBLE = 0x1000;

}
