/*
 * Option keys for the call nesting limit and the self-message flag, read from diagram options or
 * project settings.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram;

/**
 * We collect global constats here. 
 * 
 */
public interface GsdProperty {

    public static final String MAX_NUMBER_OF_CALL_NESTING = "option.generateSequenceDiagarm.max_number_of_call_nesting"; 
    public static final String INCLUDE_MESSAGES_TO_SELF = "option.generateSequenceDiagarm.include_messages_to_self"; 
}
