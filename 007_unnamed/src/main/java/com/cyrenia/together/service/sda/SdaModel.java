package com.cyrenia.together.service.sda;

import com.cyrenia.openapi.rwi.RwiElement;
import java.util.Enumeration;

/**
 * The sequence diagram analysis model of one diagram: its processing events and factory.
 */
public interface SdaModel {
    SdaFactory getFactory();
    SdaProcessingEvent getProcessingEvent(RwiElement el);
    Enumeration initialProcessingEvents();
}

