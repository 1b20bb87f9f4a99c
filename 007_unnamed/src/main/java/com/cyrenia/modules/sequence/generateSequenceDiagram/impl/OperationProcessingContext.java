package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

/**
 * Just an ID class for processing contexts - to disinguish the context that corresponds
 * to operation (or message).
 *
 */
class OperationProcessingContext extends CodeBlockProcessingContext {
    /**
     * Adds no behaviour; the type alone marks a context created for an operation.
     */
    public OperationProcessingContext(ProcessingContext parentContext) {
        super(parentContext);
    }
}
