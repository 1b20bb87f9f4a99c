package com.cyrenia.together.service.application;

import com.cyrenia.openapi.util.DispatchableEvent;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.VetoableDispatch;

import java.util.EventListener;

/** Abstract superclass for all events related to the Application lifecycle.
 */
public abstract class ApplicationEvent
        extends DispatchableEvent
        implements VetoableDispatch {

    /**
     * The application becomes the event source, so getApplication can cast getSource back without
     * checking.
     */
    public ApplicationEvent(Application application) {
        super(application);
    }

    /**
     * Returns the Application object related to this event.
     * Convenience method to skip explicit cast on getSource().
     *
     * @return The Application related to this event
     */
    public Application getApplication() {
        return (Application)getSource();
    }

    /**
     * Subclasses call the matching listener method; a VetoException thrown from applicationClosing
     * is passed on to the dispatcher.
     */
    public abstract void vetoableDispatch(EventListener eventObject)
            throws VetoException;

}
