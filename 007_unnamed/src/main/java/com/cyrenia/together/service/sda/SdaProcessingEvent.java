package com.cyrenia.together.service.sda;

import java.util.Enumeration;

/**
 * An event of the processing a sequence diagram shows: a message (type 1), a conditional
 * branching (2), its else branch (3) or an iteration (5), with its nested events.
 */
public interface SdaProcessingEvent {
    int getType();
    SdaObject getObject();
    SdaProcessingEvent getParentProcessingEvent();
    Enumeration childProcessingEvents();
    String getProperty(String key);
    void setProperty(String key, String value);
}
