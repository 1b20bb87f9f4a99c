package com.cyrenia.openapi.util;

import java.util.EventListener;

/**
 * An event that delivers itself to a listener that may veto it (see EventMulticaster.vetoableDispatch).
 */
public interface VetoableDispatch {
    /**
     * A listener may veto the dispatch by throwing VetoException.
     */
    void vetoableDispatch(EventListener listener) throws VetoException;
}
