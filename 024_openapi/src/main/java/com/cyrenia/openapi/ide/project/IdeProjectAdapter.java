package com.cyrenia.openapi.ide.project;

import com.cyrenia.openapi.util.VetoException;

/**
 * A project listener that ignores every event and refuses no close; subclasses
 * override the events they handle.
 */
public abstract class IdeProjectAdapter implements IdeProjectListener {

    public void projectOpened(IdeProjectEvent event) {
    }

    public void projectCloseQuery(IdeProjectEvent event) throws VetoException {
    }

    public void projectClosed(IdeProjectEvent event) {
    }
}
