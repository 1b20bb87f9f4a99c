package com.cyrenia.together.service.sda;


/**
 * The else branch of a conditional branching.
 */
public interface SdaElseEvent extends SdaProcessingEvent {

}

