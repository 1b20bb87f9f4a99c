package com.cyrenia.openapi.uml;

/**
 * An event tied to a signal. getSignal gives that signal.
 */
public interface UMLSignalEvent extends UMLEvent {
    /**
     *  Returns the signal associated with this event.
     *
     *  @return UMLSignal
     */
    UMLSignal getSignal();
}
