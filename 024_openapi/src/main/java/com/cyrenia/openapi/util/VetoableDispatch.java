package com.cyrenia.openapi.util;

import java.util.EventListener;

public interface VetoableDispatch {
    /**
     * A listener may veto the dispatch by throwing VetoException.
     */
    void vetoableDispatch(EventListener listener) throws VetoException;
}
