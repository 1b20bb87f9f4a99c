package com.cyrenia.together.service.sda;


/**
 * An iteration of a sequence diagram, with its condition expression.
 */
public interface SdaIteration extends SdaProcessingEvent {
    String getExpression();
    void setExpression(String exp);
}

