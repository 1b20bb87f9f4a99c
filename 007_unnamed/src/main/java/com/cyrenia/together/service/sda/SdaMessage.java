/*
 * A message event of a sequence diagram: its destination object, called operation, parameter and
 * return text, and creation, destruction and self-call flags. Every value here can be set except
 * the destination and the self-call flag.
 */
package com.cyrenia.together.service.sda;

import com.cyrenia.openapi.sci.SciOperation;

/**
 * A message between objects of a sequence diagram.
 */
public interface SdaMessage extends SdaProcessingEvent {
    SdaObject getDestinationObject();
    SciOperation getOperation();
    String getParameters();
    String getReturn();
    boolean isCreation();
    boolean isDestruction();
    boolean isToSelf();
    void setCreation(boolean newCreation);
    void setDestruction(boolean newDestruction);
    void setName(String name);
    void setOperation(SciOperation operation);
    void setParameters(String parameters);
    void setReturn(String returnValue);
}

