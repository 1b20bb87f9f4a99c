/*
 * Chooses the implementor class for each processing event and wires statement code blocks to the
 * event implementor that owns them.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

public class ImplementorsFactory {

    /**
     * Messages get an operation block that is not attached to anything. Any other event gets a
     * statement block set on thisEventImplementor, which must be the implementor of the owning
     * statement. Else events fill the else slot of a branching implementor, and all others fill
     * the main block.
     */
    public static CodeBlockImplementor createCodeBlockImplementor(EventImplementor thisEventImplementor, SdaProcessingEvent processingEvent) {
        if (processingEvent instanceof SdaMessage)
            return new OperationCodeBlockImplementor((SdaMessage)processingEvent);
        StatementCodeBlockImplementor codeBlocImplementor = new StatementCodeBlockImplementor();
        if (processingEvent instanceof SdaElseEvent)
            ((BranchingEventImplementor)thisEventImplementor).setElseCodeBlockImplementor(codeBlocImplementor);
        else
            ((StatementEventImplementor)thisEventImplementor).setCodeBlockImplementor(codeBlocImplementor);
        return codeBlocImplementor;
    }

    public static EventImplementor createEventImplementor(SdaProcessingEvent processingEvent) {
        if (processingEvent instanceof SdaMessage)
            return new FunctionCallEventImplementor((SdaMessage)processingEvent);
        if (processingEvent instanceof SdaIteration)
            return new IterationEventImplementor((SdaIteration)processingEvent);
        if (processingEvent instanceof SdaConditionalBranching)
            return new BranchingEventImplementor((SdaConditionalBranching)processingEvent);
        // Any other event type throws here; generateCodeBlock catches the exception at the nearest
        // type-1 event.
        throw new RuntimeException(new StringBuffer("Can't create EventImplementor for event:").append(processingEvent).toString());
    }
}
