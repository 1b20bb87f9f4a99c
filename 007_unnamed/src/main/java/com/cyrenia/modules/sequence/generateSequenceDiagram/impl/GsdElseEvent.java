package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;

/**
 * A conditional IF-ELSE braching event representation.
 *
 */
public class GsdElseEvent extends GsdProcessingEvent{
    private GsdConditionalBranching myIfEvent;

    /**
     * Constructor.
     * @param ifEvent parent IF event.
     * @param processingContext associated processing contex.
     */
    public GsdElseEvent(GsdConditionalBranching ifEvent,
                        ProcessingContext processingContext) {
        // Shares the IF event's language object, so both branches report the same statement.
        super(ifEvent.getEventObject(), processingContext);
        myIfEvent = ifEvent;
    }

    /** {@inheritDoc} */
    public void cleanUp(){
        // Only the reference is dropped; the IF event itself is not cleaned here. getCodeBlock
        // needs this reference, so call it only before cleanUp.
        if(myIfEvent != null){
            myIfEvent = null;
        }
        super.cleanUp();
    }

    /** {@inheritDoc} */
    public SciCodeBlock getCodeBlock(){
        return myIfEvent.getElseCodeBlock();
    }

    /** {@inheritDoc} */
    public String toString(){
        return "else";
    }
}
