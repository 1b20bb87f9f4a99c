/*
 * Creates the objects and processing events of a sequence diagram. The branching, else, iteration
 * and message methods each take an existing event, while createInitialMessage joins two objects.
 */
package com.cyrenia.together.service.sda;


/**
 * Makes the objects and events of a sequence diagram.
 */
public interface SdaFactory {
    SdaConditionalBranching createConditionalBranching(SdaProcessingEvent sdaPEvent);
    SdaElseEvent createElseEvent(SdaConditionalBranching if0);
    SdaMessage createInitialMessage(SdaObject from, SdaObject to);
    SdaIteration createIteration(SdaProcessingEvent ie, int iterationType);
    SdaMessage createMessage(SdaProcessingEvent origin, SdaObject dst);
    SdaObject createObject();
}

