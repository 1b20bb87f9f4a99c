package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Is a base class for all processing events, such as message,
 * iteration, conditional branching. etc...
 *
 */
public abstract class GsdProcessingEvent {
    private ProcessingContext myProcessingContext;
    private SciObject myEventObject;
    private int myParentCallStackDepth;
    private Vector myChildEventsVector;

    /**
     * Constructor.
     *
     * @param eventObject corresponding language element.
     * @param context current processing context.
     */
    protected GsdProcessingEvent(SciObject eventObject, ProcessingContext  context) {
        myEventObject = eventObject;
        myProcessingContext = context;
        // -1 marks an event not yet added to a parent; a root message derives depth 0 from it.
        myParentCallStackDepth = -1;
    }

    /**
     * Adds processing event into internal representation.
     *
     * @param event processing event, must be not null
     */
    public void addProcessingEvent(GsdProcessingEvent event) {
        if (myChildEventsVector == null) {
            myChildEventsVector = new Vector();
        }

        // The child's depth is copied here from this event's current depth. Attach this event to
        // its own parent before adding children; otherwise the children keep the depth this event
        // had at that time.
        myChildEventsVector.addElement(event);
        event.setParentCallStackDepth(getCallStackDepth());
    }

    /**
     * Removes locally stored references.
     */
    public void cleanUp() {
        // The context is cleaned first; each child then cleans its own context and children
        // through its own cleanUp.
        if (myProcessingContext != null) {
            myProcessingContext.cleanUp();
        }

        myProcessingContext = null;
        removeAllProcessingEvents();
        myChildEventsVector = null;
    }

    /**
     * Returns current call stack depth.
     *
     * @return current call stack depth
     */
    public int getCallStackDepth() {
        // Non-message events report their parent's depth, so they do not add a level; GsdMessage
        // overrides this.
        return myParentCallStackDepth;
    }

    /**
     * Returns SciCodeBlock object for this event.
     *
     * @return SciCodeBlock object fot this event or null, if it is not supported
     */
    public abstract SciCodeBlock getCodeBlock();

    /**
     * Returns language object inside which current event is wrapped.
     *
     * @return current language object.
     */
    public SciObject getEventObject() {
        return myEventObject;
    }

    /**
     * Returns parent call stack depth.
     *
     * @return parent call stack depth.
     */
    protected int getParentCallStackDepth() {
        return myParentCallStackDepth;
    }

    /**
     * Returns current processing context.
     *
     * @return current processing context.
     */
    public ProcessingContext getProcessingContext() {
        return myProcessingContext;
    }

    /**
     * Returns processing events that belong to current event.
     *
     * @return processing events enumeration.
     */
    public Enumeration processingEvents() {
        // Never returns null: without children an empty enumeration is returned.
        return ((myChildEventsVector != null) ? myChildEventsVector.elements() : EmptyEnumeration.getInstance());
    }

    /**
     * Removes all internaly stored child processing events.
     */
    public void removeAllProcessingEvents() {
        if (myChildEventsVector != null) {
            for (int i = 0; i < myChildEventsVector.size(); i++) {
                GsdProcessingEvent childEvent = (GsdProcessingEvent)myChildEventsVector.elementAt(i);
                childEvent.cleanUp();
            }

            myChildEventsVector.clear();
        }
    }

    /**
     * Removes processing event from internally stored storage.
     *
     * @param event processing event to remove
     */
    public void removeProcessingEvent(GsdProcessingEvent event) {
        if (myChildEventsVector != null) {
            // Only unlinks the event; it is not cleaned and keeps its depth.
            myChildEventsVector.removeElement(event);
        }
    }

    /**
     * Sets parent call stack depth value.
     *
     * @param parentCallStackDepth parent call stack depth value.
     */
    protected void setParentCallStackDepth(int parentCallStackDepth) {
        myParentCallStackDepth = parentCallStackDepth;
    }
}
