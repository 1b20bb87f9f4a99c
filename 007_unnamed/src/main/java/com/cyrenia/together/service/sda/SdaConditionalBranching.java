package com.cyrenia.together.service.sda;


/**
 * A conditional branching of a sequence diagram, with its condition and else branch.
 */
public interface SdaConditionalBranching extends SdaProcessingEvent {
    SdaElseEvent getElseEvent();
    String getExpression();
    void setExpression(String s);
}

